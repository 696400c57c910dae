/*
 * Static helpers that animate Android views, using property animators and view animations.
 * scaleBothAxes, playPressAnimation and playEntranceAnimation each build one AnimatorSet of
 * ObjectAnimators on a single view and start it at once. animateFlyOut starts a FlyAnimator
 * alongside two separate shrink animators. runFlyAnimation is the flight path: it stores the
 * listener in the static finishListener, adds a transparent full-screen layer to the activity's
 * decor view, and places the view in that layer at the start coordinates using margins.
 * animateFlyTo then shrinks the view and moves it toward the target, and calls the stored listener
 * when the animation ends.
 */
package com.melnetec.superclean.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.melnetec.superclean.utils.flyanim.FlyAnimator;
import com.melnetec.superclean.utils.flyanim.FlyDirection;
import com.melnetec.superclean.utils.flyanim.FlyViewHelper;

public class AnimationUtils {

    /**
     * Set by runFlyAnimation and read in animateFlyTo's onAnimationEnd. A later runFlyAnimation
     * call replaces the listener that an earlier flight will call. animateFlyTo called on its own
     * uses whatever listener was stored last, or none if the field is null.
     */
    static OnFlyFinishedListener finishListener;



    public interface OnAnimationFinishedListener {
        public void onAnimationFinished();
    }


    /**
     * The same values drive scaleX and scaleY, so the view scales evenly on both axes. For
     * example, values 1f, 1.2f with a duration of 300 grow the view to 120% in 300 ms. duration is
     * a boxed Long, so passing null throws NullPointerException when it is unboxed for
     * setDuration.
     */
    public static void scaleBothAxes(View t, Long duration, float... values) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(t, "scaleX", values);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(t, "scaleY", values);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(anim1).with(anim2);
        animSet.setDuration(duration);

        animSet.start();
    }

    public static void animateFlyOut(float switchCornerDegree, float triggerCornerDegree,
                                     float fromXDelta,
                                     float fromYDelta, View childView, long duration, float speedRatio, FlyDirection flyDirection, Animator.AnimatorListener flyOutAnimatorListener) {
        FlyViewHelper.setSwitchCornerDegree(childView, switchCornerDegree);
        FlyViewHelper.setTriggerCornerDegree(childView, triggerCornerDegree);

        // 动画效果
        FlyAnimator animator = FlyAnimator.of(childView, fromXDelta, fromYDelta, 180, flyDirection)
                .setDuration(duration);
        // The listener is attached only to the FlyAnimator. It fires on that animator's duration,
        // not on the two 1000 ms shrink animators started below, which run on their own.
        animator.addListener(flyOutAnimatorListener);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();

        //宽方向消失动画
        ObjectAnimator object = ObjectAnimator.ofFloat(childView, "scaleX", 1.0f, 0.0f);
        object.setDuration(1000);
        object.setInterpolator(new AccelerateInterpolator());
        object.start();
        //长方向消失动画
        ObjectAnimator object2 = ObjectAnimator.ofFloat(childView, "scaleY", 1.0f, 0.0f);
        object2.setDuration(1000);
        object2.setInterpolator(new AccelerateInterpolator());
        object2.start();
    }

    public interface OnFlyFinishedListener {
        public void onFlyFinished();
    }


    public static void runFlyAnimation(View fly , int [] start, Activity vg, int flyX, int flyY, OnFlyFinishedListener listener){
        // Stored before the flight starts so that onAnimationEnd in animateFlyTo can find it.
        finishListener = listener;
        // 将fly加入到decorView中
        ViewGroup mContainer = addFullScreenLayer(vg);
        // The layer is a LinearLayout, so the LinearLayout.LayoutParams margins that placeViewAt
        // sets apply to the view inside it.
        mContainer.addView(fly);
        // 把fly的位置设置成start的位置
        fly = placeViewAt(mContainer, fly, start);
        // 向mContainer中加入fly，平移fly到end位置，加入任意动画，开始播放动画
        animateFlyTo(fly, start,vg,flyX,flyY);
    }



    /**
     * @param fly  View。 你打算用来当成图标的本应用中的图标
     * @param location 数组，描述 fly 要飞动的起点的屏幕坐标。
     * @param vg 当前的页面。
     * @param px 图标飞到的位置，屏幕上的X值（应为你应用的某个提示或角标所在x坐标）
     * @param py 图标飞到的位置，屏幕上的Y值（应为你应用的某个提示或角标所在y坐标）
     */
    public static void animateFlyTo(final View fly, int [] location, Activity vg, int px, int py){
        int vgLocation [] = {px,py};
        // 移动动画部分，可根据需求改变
        ScaleAnimation animSC = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
        animSC.setRepeatCount(0);
        animSC.setDuration(800);
        animSC.setStartOffset(200);
        // 平移效果对于View的父容器来说
        int fromXDelta = vgLocation[0]-location[0] + 0;
        int fromYDelta = vgLocation[1]-location[1];
        TranslateAnimation animTX = new TranslateAnimation(0f, fromXDelta, 0f, 0f);
        animTX.setInterpolator(new LinearInterpolator());
        animTX.setRepeatCount(0);
        animTX.setFillAfter(true);
        TranslateAnimation animTY = new TranslateAnimation(0F, 0F, 0F, fromYDelta);
        animTY.setInterpolator(new AccelerateInterpolator());
        animTY.setRepeatCount(0);
        animTX.setFillAfter(true);
        // With false, each child keeps its own interpolator. setDuration on the set is pushed down
        // to its children, so the scale runs for 500 ms rather than 800, still after its 200 ms
        // start offset.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(animSC);
        set.addAnimation(animTY);
        set.addAnimation(animTX);
        set.setDuration(500);
        fly.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fly.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The set does not fill after, so without this the view would jump back to its
                // start position once the animation ends.
                fly.setVisibility(View.GONE);
                if(finishListener != null){
                    finishListener.onFlyFinished();
                }
            }
        });
    }

    // 在decorView上添加一层全屏透明容器
    private static ViewGroup addFullScreenLayer(Activity vg){
        ViewGroup decorView = (ViewGroup) vg.getWindow().getDecorView();
        LinearLayout mContainerLayout = new LinearLayout(vg);
        mContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Every call adds a new layer with this same id.
        mContainerLayout.setId(Integer.MAX_VALUE);
        mContainerLayout.setBackgroundResource(android.R.color.transparent);
        decorView.addView(mContainerLayout);
        return  mContainerLayout;
    }

    // 设置显示的位置，然后将之前飞動图片View传入
    private static View placeViewAt(ViewGroup container, View view, int[] location){
        // The start coordinates become the left and top margins. For example, {120, 400} puts the
        // view's top-left corner 120 px right of and 400 px below the layer's corner, at its
        // wrap_content size.
        int x =location[0];
        int y = location[1];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        view.setLayoutParams(layoutParams);
        return view;
    }











    /**
     * 为点击事件添加一个点击动画。可应用于按钮或者任意的view。
     *
     * @param t 要执行动画的view。
     */
    public static void playPressAnimation(View t) {
        // Over 350 ms the view shrinks to 80%, fades to 0.7 alpha and rises by 10% of its height;
        // at a height of 200 px, hShake is 20 px. rotationX tilts from 0 to 5 degrees over 200 ms,
        // then back to 0 over 150 ms after a 200 ms delay, so the tilt ends together with the
        // press. If the view has not been laid out, its height is 0 and it does not rise.
        float scale = 0.8f;
        float offsetScale = 0.1f;
        long pressDuration = 350;
        long shakeDuration = 200;
        long resetDuration = 150;
        float alpha = 0.7f;
        float shakeTimes = 5;
        float hShake = t.getHeight() * offsetScale;

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(t, "scaleX", 1.0f, scale);
        anim1.setDuration(pressDuration);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(t, "scaleY", 1.0f, scale);
        anim2.setDuration(pressDuration);

        // Nothing restores scale, alpha or translation, so the view stays at 80% size, 0.7 alpha
        // and raised after the animation ends.
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(t, "alpha", 1, alpha);
        anim4.setDuration(pressDuration);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(t, "rotationX", 0, shakeTimes);
        anim5.setDuration(shakeDuration);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(t, "rotationX", shakeTimes, 0);
        anim6.setDuration(resetDuration);
        anim6.setStartDelay(shakeDuration);

        ObjectAnimator anim7 = ObjectAnimator.ofFloat(t, "translationY", 0, -hShake);
        anim7.setDuration(pressDuration);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim1, anim5, anim6, anim7, anim4, anim2);

        animSet.start();
    }


    /**
     * 为图形定义动画：从小到大的缩放过程
     *
     * @param t 执行此动画的控件
     * @param finishListener 动画结束监听器
     */
    public static void playEntranceAnimation(View t, final OnAnimationFinishedListener finishListener) {
        // This reverses the press: the view grows from 80% to full size, alpha goes from 0.7 to 1,
        // and it drops from 5% of its height above its place down to 0. At a height of 200 px it
        // starts 10 px up. It uses the same 5 degree tilt and return as the press.
        float scale = 0.8f;
        float offsetScale = 0.05f;
        long pressDuration = 350;
        long shakeDuration = 200;
        long resetDuration = 150;
        float alpha = 0.7f;
        float shakeTimes = 5;
        float hShake = t.getHeight() * offsetScale;

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(t, "scaleX", scale, 1.0f);
        anim1.setDuration(pressDuration);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(t, "scaleY", scale, 1.0f);
        anim2.setDuration(pressDuration);

        ObjectAnimator anim4 = ObjectAnimator.ofFloat(t, "alpha", alpha, 1.0f);
        anim4.setDuration(pressDuration);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(t, "rotationX", 0, shakeTimes);
        anim5.setDuration(shakeDuration);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(t, "rotationX", shakeTimes, 0);
        anim6.setDuration(resetDuration);
        anim6.setStartDelay(shakeDuration);

        ObjectAnimator anim7 = ObjectAnimator.ofFloat(t, "translationY", -hShake, 0);
        anim7.setDuration(pressDuration);

        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // finishListener is called without a null check, so callers must pass a non-null
                // listener.
                finishListener.onAnimationFinished();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animSet.playTogether(anim1, anim5, anim6, anim7, anim4, anim2);

        animSet.start();
    }



}
