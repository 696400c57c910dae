/*
 * Builds a guide dialog from the guide_dialog layout. It fills the icon and the texts from the
 * constructor arguments and sends both button clicks through one handler.
 */
package lib.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import keepalive.R
import net.zalrefen.BaseDialog

/**
 * A guide dialog: an icon, a title, a summary, a positive and a negative button and a second
 * summary below the buttons. Clicks on either button reach [onClick]; the positive button is
 * [R.id.guidePositive]. With [dismissOnClick] the dialog closes itself after [onClick], otherwise
 * the subclass closes it.
 */
abstract class GuideDialog(
    context: Context,
    @DrawableRes iconId: Int,
    title: String,
    summary: String,
    positive: String,
    negative: String,
    summary2: String,
    private val dismissOnClick: Boolean,
    @StyleRes themeId: Int
) : BaseDialog(context, R.layout.guide_dialog, themeId), View.OnClickListener {

    /**
     * Each !! throws while the dialog is being built if the layout lacks that id, so every one of
     * the six views must exist in guide_dialog.
     */
    init {
        findViewById<ImageView>(R.id.guideIcon)!!.setImageResource(iconId)
        findViewById<TextView>(R.id.guideTitle)!!.text = title
        findViewById<TextView>(R.id.guideSummary)!!.text = summary
        findViewById<TextView>(R.id.guidePositive)!!.text = positive
        findViewById<TextView>(R.id.guideNegative)!!.text = negative
        findViewById<TextView>(R.id.guideSummary2)!!.text = summary2
        // Both buttons share handleClick, so the subclass's onClick tells them apart by the
        // clicked view's id.
        setViewClickListener(R.id.guidePositive) { handleClick(it) }
        setViewClickListener(R.id.guideNegative) { handleClick(it) }
    }

    private fun handleClick(view: View) {
        // onClick runs before dismiss, so the subclass sees the click while the dialog is still
        // open.
        onClick(view)
        if (dismissOnClick) {
            dismiss()
        }
    }
}
