/*
 * A guide dialog that asks the user to act on the wallpaper. The init block turns off back-press
 * and outside-touch cancelling, so the user closes it by pressing one of its buttons, which
 * onClick handles. The dialog reports a fixed name through the name property.
 */
package com.prisanex

import android.app.Activity
import android.view.View
import keepalive.R
import lib.ui.dialog.GuideDialog
import net.app.BaseApp
import net.brisarex.ResourceUtils

/**
 * Guide dialog. The positive button calls WallpaperGuideHelper.requestWallpaper with 2, and either
 * choice is logged before the dialog closes.
 */
class WallpaperGuideDialog(private val activity: Activity) :
    GuideDialog(
        activity,
        R.drawable.ic_wallpaper_opt,
        ResourceUtils.getString(R.string.wallpaper_guide_title),
        ResourceUtils.getString(R.string.wallpaper_guide_summary),
        ResourceUtils.getString(R.string.wallpaper_guide_positive),
        ResourceUtils.getString(R.string.wallpaper_guide_negative),
        ResourceUtils.getString(R.string.wallpaper_guide_summary2),
        false,
        R.style.AppTheme_Dialog
    ) {

    private val dialogName: String = "pg_dlg_wallpaper"

    init {
        setBackPressEnabled(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Only the view whose id is guidePositive counts as acceptance. Any other clicked view takes
     * the decline path.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.guidePositive) {
            WallpaperGuideHelper.requestWallpaper(activity, 2)
            BaseApp.AppContext.services().analytics().logEvent("ev_dlg_wp_ok")
        } else {
            BaseApp.AppContext.services().analytics().logEvent("ev_dlg_wp_no")
        }
        dismiss()
    }

    /**
     * Returns the constant dialogName, so every instance reports the same name.
     */
    override val name: String get() = dialogName
}
