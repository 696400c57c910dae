/*
 * A ConstraintLayout that passes every window insets dispatch to CommonUtils and then applies the
 * insets itself as usual.
 */
package net.zalrefen

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.DebugFlags
import app.device2.Logger
import net.brisarex.dp
import net.brisarex.utils.CommonUtils

class RootConstraintLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * The defStyle argument is dropped.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : this(context, attrs)

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if(DebugFlags.DEBUG)
        Logger.debug("RootConstraintLayout","onApplyWindowInsets() called  with: insets = [$insets], 40dp = ${40.dp}")
        // run ignores CommonUtils' result, so the superclass result is what gets returned.
        return CommonUtils.onApplyWindowInsets(context,insets).run { super.onApplyWindowInsets(insets) }
    }
}
