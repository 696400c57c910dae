/*
 * Base presenter that keeps its view in a weak reference and, when the constructor flag is set,
 * registers itself with the default EventBus between attachView and detachView. getView needs
 * viewRef to be set, so it only works after attachView and before detachView. loadUserInfo copies
 * saved login data from the shared preferences file into static fields that every presenter
 * shares.
 */
package com.common.android.library_common.fragment.mvp;

import com.common.android.library_common.application.SApplication;
import com.common.android.library_common.fragment.utils.AppKeys;
import com.common.android.library_common.util_common.Utils_SharedPreferences;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {

    public String tag;

    /**
     * These static fields belong to the class, not to one presenter. Only loadUserInfo sets them,
     * so they hold whatever the most recent call read.
     */
    public static boolean loggedIn;
    public static String token;
    public static String passportId;
    public static String mobile;
    public static String headImageUrl;
    public static String nickName;

    // 访问者View层，使用弱引用，防止内存泄露
    protected WeakReference<T> viewRef;
    /**
     * Set only by the constructor. It decides whether attachView and detachView touch the
     * EventBus.
     */
    protected boolean useEventBus;
    public Utils_SharedPreferences prefs;

    /**
     * Subclasses define their teardown here. Nothing in this class calls it.
     */
    public abstract void onDestroy();

    public BasePresenter(boolean useEventBus) {
        this.useEventBus = useEventBus;
    }

    /**
     * 绑定View
     *
     * @param view View
     */
    public void attachView(T view) {

        // If this is already registered, unregister runs before register, so calling attachView
        // twice still ends with exactly one registration.
        if(useEventBus) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            EventBus.getDefault().register(this);
        }

        // A weak reference lets the view be collected while the presenter still exists, so getView
        // can return null even while attached.
        viewRef = new WeakReference<T>(view);

    }

    /**
     * 获取保存的用户信息
     */
    protected void loadUserInfo() {
        // Opens the file named by AppKeys.sugarBeanKey on every call. Missing keys fall back to
        // false or the empty string.
        prefs = new Utils_SharedPreferences(SApplication.getContext(), AppKeys.sugarBeanKey);
        loggedIn = prefs.getBoolean(AppKeys.isLoginKey, false);
        token = prefs.getString(AppKeys.userTokenKey, "");
        passportId = prefs.getString(AppKeys.userPassportIdKey, "");
        mobile = prefs.getString(AppKeys.mobileKey, "");
        // These two keys are literals rather than AppKeys constants, so renaming a constant in
        // AppKeys does not change what is read here.
        headImageUrl = prefs.getString("headImageUrl", "");
        nickName = prefs.getString("nickName", "");
    }

    /**
     * 获取View层实例
     *
     * @return T
     */
    public T getView() {
        // viewRef is null before attachView and after detachView, so calling this outside that
        // window fails. Inside it, the result can still be null if the view was collected.
        return viewRef.get();
    }

    /**
     * 解除绑定View
     */
    public void detachView() {
        // This mirrors attachView, so unregister runs only when useEventBus is set and this is
        // registered.
        if(useEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (viewRef != null) {
            viewRef.clear();
            // Once viewRef is null, a second detachView skips this block.
            viewRef = null;
        }
    }
}
