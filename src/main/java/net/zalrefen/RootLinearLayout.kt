/*
 * A LinearLayout that passes each window insets dispatch to CommonUtils before its usual handling.
 */
package net.zalrefen

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout
import app.core.DebugFlags
import app.device2.Logger
import net.brisarex.dp
import net.brisarex.utils.CommonUtils

class RootLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if(DebugFlags.DEBUG)
        Logger.debug("RootLinearLayout","onApplyWindowInsets() called  with: insets = [$insets], 40dp = ${40.dp}")
        // CommonUtils' result is ignored, and the superclass result is returned.
        return CommonUtils.onApplyWindowInsets(context,insets).run { super.onApplyWindowInsets(insets) }
    }
}
