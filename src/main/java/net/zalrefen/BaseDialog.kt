/*
 * Base dialog that must be shown through showOn, which ties it to a LifecycleOwner. The dialog
 * closes when the owner is destroyed, and also on stop if the flag asks for it. A single internal
 * dismiss listener unbinds the owner and then notifies every added listener. A canDismiss gate
 * controls whether dismiss has any effect. setAutoDismissDelay closes that gate, and the timer
 * scheduled after showing opens it again.
 */
package net.zalrefen

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.lifecycle.LifecycleOwner
import app.activity.LifecycleCallbacks
import app.analytics.PageInfo
import app.core.DebugFlags
import app.device2.Logger
import com.android.app.DialogLifecycleObserver
import net.app.BaseApp
import net.brisarex.hasFlag
import net.brisarex.onClick

/**
 * # Dialog 基类
 * [com.android.app.DialogLifecycleObserver]
 * 1. 在[showOn]显示时，会和[LifecycleOwner]进行生命周期绑定, 若Owner被销毁，则关闭弹窗
 * 2.实现了简单的延迟关闭能力. 若[autoDismissDelay]不为0, 则默认关闭功能将失效，只能进行延迟关闭
 * 3.可以添加多个[DialogInterface.OnDismissListener]接受多重回调
 *
 * 注意使用[forceDismiss]和[dismiss]的区别
 */
abstract class BaseDialog(
    context: Context,
    private val layoutId: Int,
    themeId: Int
) : Dialog(context, themeId), PageInfo, LifecycleCallbacks {

    companion object {
        const val STOP_DISMISS_FLAG = 1
    }
    private var lifecycleOwner: LifecycleOwner? = null
    private var autoDismissDelay: Long = 0
    private var showFlags = 0
    /**
     * These listeners are called in the order they were added. Adding the same listener twice
     * makes it run twice.
     */
    private val dismissListeners = ArrayList<DialogInterface.OnDismissListener>(4)
    private val lifecycleObserver = DialogLifecycleObserver(this)
    private var canDismiss = true
    private var backPressEnabled = true


    init {
        setContentView(layoutId)

        // This is the only platform dismiss listener. It removes the observer and clears the owner
        // before the added listeners run, so they already see a null owner.
        super.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface?) {
                detachLifecycle()
                dismissListeners.forEach {
                    it.onDismiss(dialog)
                }
            }
        })
    }

    open fun onViewReady(view: View) {

    }

    protected fun getLifecycleOwner(): LifecycleOwner? {
        return lifecycleOwner
    }

    protected fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
    }

    fun addOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListeners.add(listener)
    }

    /**
     * This throws so that the listener installed in init cannot be replaced.
     */
    @Deprecated("", ReplaceWith("addOnDismissListener()"))
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        throw UnsupportedOperationException()
    }

    /**
     * This throws so that every display goes through showOn, which binds the owner and starts the
     * auto-dismiss step.
     */
    @Deprecated("", ReplaceWith("showOn()"))
    override fun show() {
        throw UnsupportedOperationException()
    }

    protected fun isBackPressEnabled(): Boolean {
        return backPressEnabled
    }

    protected fun setBackPressEnabled(enabled: Boolean) {
        backPressEnabled = enabled
    }

    override fun dismiss() {
        if(DebugFlags.DEBUG)
        Logger.debug("ui.dialog.base", "dismiss() called canDismiss = $canDismiss", RuntimeException())
        // While canDismiss is false the call does nothing, and onDismissFinished does not run.
        // This also applies to dismiss calls made from onStop and onDestroy.
        if (canDismiss) {
            try {
                BaseApp.instance().dialogTimer().cancel(this)
                super.dismiss()
            } catch (e: Exception) {
                Logger.error("ui.dialog.base", "dismiss: ERROR", e)
            }finally {
                // This runs even when super.dismiss throws, after the error has been logged.
                onDismissFinished()
            }
        }
    }

    protected fun getAutoDismissDelay(): Long {
        return autoDismissDelay
    }

    protected open fun onDismissFinished() {

    }

    @CallSuper
    open fun scheduleAutoDismiss() {
        BaseApp.instance().dialogRegistry().add(this)
        // With the default delay of 0, nothing is scheduled. The callback only sets canDismiss
        // back to true and does not close the dialog, so a later dismiss call is still needed.
        if(autoDismissDelay>0) {
            BaseApp.instance().dialogTimer().schedule(autoDismissDelay, this) {
                setCanDismiss(true)
            }
        }
    }

    private fun detachLifecycle() {
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        lifecycleOwner = null
    }


    override fun onBackPressed() {
        if (backPressEnabled) {
            super.onBackPressed()
        }
    }

    /**
     * lifecycle of Owner should be ALIVE
     */
    fun showOn(owner: LifecycleOwner, showFlags: Int = 0) {
        // Repeated calls while the dialog is showing return early and keep the first owner and
        // flags.
        if (isShowing) {
            return
        }
        this.showFlags = showFlags
        this.lifecycleOwner = owner
        try {
            super.show()
        }catch (e: Exception){
            if(DebugFlags.DEBUG)
            Logger.error("ui.dialog.base", "showOn: ERROR", e)
            // If showing fails, the owner is cleared and no observer, onShown or scheduling
            // follows.
            lifecycleOwner = null
            return
        }
        // The observer is attached only after the dialog shows successfully. detachLifecycle later
        // removes this same instance.
        owner.lifecycle.addObserver(lifecycleObserver)
        onShown()
        scheduleAutoDismiss()
    }

    open protected fun onShown() {

    }

    fun setViewClickListener(@IdRes viewId: Int, listener: (View)->Unit) {
        findViewById<View>(viewId)!!.onClick(listener)
    }

    protected fun getCanDismiss(): Boolean {
        return canDismiss
    }

    protected fun setCanDismiss(dismiss: Boolean) {
        canDismiss = dismiss
    }

    fun forceDismiss() {
        Logger.debug("ui.dialog.base", "forceDismiss() called ", RuntimeException())
        // This is set before dismiss so the gate passes even during an auto-dismiss delay.
        canDismiss = true
        dismiss()
    }

    protected fun setAutoDismissDelay(delay: Long) {
        // Example: calling setAutoDismissDelay(3000) blocks dismiss at once, and after showOn the
        // timer is asked to lift the block once that delay has passed.
        canDismiss = false
        autoDismissDelay = delay
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        // A stop closes the dialog only if showFlags contains STOP_DISMISS_FLAG. onDestroy closes
        // any showing dialog.
        if (showFlags.hasFlag(STOP_DISMISS_FLAG) && isShowing) {
            dismiss()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (isShowing) {
            dismiss()
        }
    }
}
