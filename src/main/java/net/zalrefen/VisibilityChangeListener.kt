package net.zalrefen

import android.view.View

/**
 * 注册 可见性变化的监听器
 */
interface VisibilityChangeListener {
    /** Notify that the visibility of the views have changed. */
    fun onVisibilityChanged(view: View, visibility: Int, lastVisibility: Int) {}
}
