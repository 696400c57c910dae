/*
 * Shrinks its first child uniformly when that child does not fit, using scaleX and scaleY rather
 * than changing its layout size. Measuring happens in two steps. The normal FrameLayout pass first
 * sets this layout's own size. Child 0 is then measured again against the screen bounds and
 * compared with that size. Any other children are left untouched.
 */
package net.zalrefen

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.FrameLayout
import app.core.DebugFlags
import app.device2.Logger
import net.brisarex.utils.CommonUtils
import kotlin.math.min

/**
 * 包含子View，如果子View如果大于父容器，则执行缩小
 *  不支持多个子View
 */
class AutoScaleFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val displayMetrics:DisplayMetrics = CommonUtils.getRealDisplayMetrics(context)
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if(DebugFlags.DEBUG){
            Logger.debug("AutoScaleFrameLayout", "onMeasure() called  with: widthMeasureSpec = [$widthMeasureSpec;;${MeasureSpec.getSize(widthMeasureSpec)}], heightMeasureSpec = [$heightMeasureSpec;;${MeasureSpec.getSize(heightMeasureSpec)}]")
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (childCount > 0) {
            val expressView = getChildAt(0)

            // The child is measured again with the shorter screen side as its width cap and the
            // longer side as its height cap, so the bound is the same in either orientation. This
            // replaces the child's earlier measurement, but not this layout's size.
            val wms = MeasureSpec.makeMeasureSpec(minOf(displayMetrics.widthPixels, displayMetrics.heightPixels), MeasureSpec.AT_MOST)
            val hms = MeasureSpec.makeMeasureSpec(maxOf( displayMetrics.widthPixels, displayMetrics.heightPixels),MeasureSpec.AT_MOST)
            expressView.measure(wms,hms)

            // 子View的测量宽高
            val measuredWidth = expressView.measuredWidth + ((expressView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) + ((expressView.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0)
            // Margins count toward the child's footprint, and layout params without margins add 0.
            val measuredHeight = expressView.measuredHeight + ((expressView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) + ((expressView.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)
            if(DebugFlags.DEBUG){
                Logger.debug("AutoScaleFrameLayout", "onMeasure: expressView.measuredWidth = $measuredWidth, expressView.measuredHeight = $measuredHeight;; Me.w = ${this.measuredWidth}, Me.h = ${this.measuredHeight}")
            }

            // 父容器尺寸与子View尺寸的比例
            val scale = min(this.measuredWidth / measuredWidth.toFloat(), this.measuredHeight / measuredHeight.toFloat())
            // Example: a 300x500 layout with a 400x400 child and no margins gives min(0.75, 1.25)
            // = 0.75, so the child is drawn at three quarters size.
            if(scale < 1F){
                expressView.scaleX = scale
                expressView.scaleY = scale
            }else{
                // Resetting to 1 undoes an earlier shrink once the child fits again.
                expressView.scaleX = 1F
                expressView.scaleY = 1F
            }
        }
    }

    /**
     * Only children added without layout params get centred gravity.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return super.generateDefaultLayoutParams().apply {
            gravity = Gravity.CENTER
        }
    }
}
