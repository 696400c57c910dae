/*
 * A FrameLayout that hands window insets to CommonUtils before its usual handling, and reports
 * every setVisibility call to an optional listener.
 */
package net.zalrefen

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout
import app.core.DebugFlags
import app.device2.Logger
import net.brisarex.dp
import net.brisarex.utils.CommonUtils

class RootFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if(DebugFlags.DEBUG)
        Logger.debug("RootFrameLayout","onApplyWindowInsets() called  with: insets = [$insets], 40dp = ${40.dp}")
        // run ignores CommonUtils' result and returns the superclass result.
        return CommonUtils.onApplyWindowInsets(context,insets).run { super.onApplyWindowInsets(insets) }
    }

    var onVisibilityChangeListener:VisibilityChangeListener? = null

    override fun setVisibility(visibility: Int) {
        val oldVisibility = getVisibility()
        super.setVisibility(visibility)
        // The listener gets the new and old values after the change has been applied. It is called
        // even when the value did not change.
        onVisibilityChangeListener?.onVisibilityChanged(this, visibility, oldVisibility)
    }
}
