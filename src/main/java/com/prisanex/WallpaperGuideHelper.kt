/*
 * Guides the user toward setting the app's live wallpaper. showGuideDialog decides whether to show
 * the guide dialog, and requestWallpaper opens the system live-wallpaper chooser with
 * CustomWallpaperService preselected. onActivityResult claims the two request codes and logs the
 * outcome. requestWallpaper passes the duringGuide value to the service through its duringGuide
 * field, and that value also selects the request code. The activity that calls requestWallpaper
 * must forward its onActivityResult here. Analytics events are logged at each step.
 */
package com.prisanex

import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.core.DebugFlags.DEBUG
import app.device.DeviceBrand
import keepalive.R
import net.app.BaseApp
import net.brisarex.getResString
import net.brisarex.utils.CommonUtils
import net.zalrefen.BaseDialog

@SuppressLint("LongLogTag")
object WallpaperGuideHelper {
    private const val TAG = "wallpaper.helper"
    /**
     * Separate codes let onActivityResult tell which path opened the chooser.
     */
    const val REQUEST_LIVE_WALLPAPER = 0x1000
    const val REQUEST_SYS_WALLPAPER = 0x2000

    fun requestWallpaper(activity: Activity, duringGuide: Int): Boolean {
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(
                activity.packageName,
                CustomWallpaperService::class.java.canonicalName))
        // Set before the launch and reset to 0 in the catch, so a failed launch leaves no guide
        // state behind.
        CustomWallpaperService.duringGuide = duringGuide
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        // For example, duringGuide 2 gives 0x1000, while 0, 1 or 3 all give 0x2000.
        val requestCode = if (duringGuide == 2) REQUEST_LIVE_WALLPAPER else REQUEST_SYS_WALLPAPER
        // Any exception here, such as no activity handling the action, logs an error event and
        // makes the method return false.
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            BaseApp.AppContext.services().analytics().logEvent("ev_wp_set_showerr")
            Log.e(TAG, "[ERROR]", e)
            CustomWallpaperService.duringGuide = 0
            return false
        }
        // At most one brand event is logged, and it is logged in addition to the generic show
        // event below.
        if (DeviceBrand.isHuawei())
            BaseApp.AppContext.services().analytics().logEvent("ev_wp_set_show_huawei")
        else if (DeviceBrand.isXiaomi())
            BaseApp.AppContext.services().analytics().logEvent("ev_wp_set_show_xiaomi")
        BaseApp.AppContext.services().analytics().logEvent("ev_wp_set_show")
        // Only duringGuide 1 shows the apply toast.
        if (duringGuide == 1) {
            CommonUtils.showToast(activity.applicationContext, getResString(R.string.wallpaper_guide_apply), false)
        }
        return true
    }

    /**
     * @return true = showed, false=don't_show or invalid_state_not_show
     */
    fun showGuideDialog(context: AppCompatActivity, isResume: Boolean = false): Boolean {
        if (DEBUG) Log.d(TAG, "tryShowGuideDialog() called  with: context = [$context]")
        // 0.校验运行时环境，是否为自己壁纸?
        val active = WallpaperHelper.isOwnWallpaperActive(context)
        // Returns false here even when isResume is true, because isResume bypasses only the time
        // gate below.
        if (active) {
            if (DEBUG) Log.w(TAG, "tryShowGuideDialog: using our own wallpaper, ignored!")
            return false
        }

        // 1.检查时间戳，是否在首次保护时间内？
        val gate = CommonUtils.createDayGate("appstk1")
                .checkInFirstDay(6L * 3600000)
                .checkInOtherDays(24L * 3600000)
        // The gate is built with a 6 h (21,600,000 ms) window for the first day and a 24 h
        // (86,400,000 ms) window for later days. While the gate is not expired, the dialog is
        // skipped unless isResume is true.
        if (!gate.isExpired && !isResume) {
            if (DEBUG) Log.w(TAG, "tryShowGuideDialog: protection time, ignored")
            return false
        }
        // Because the stamp is written before showOn, a later call is still gated even if showing
        // the dialog fails.
        gate.updateTimestamp() // update timestamp first before show dialog
        if (DEBUG) Log.i(TAG, "tryShowGuideDialog: dialog shown. protectionIntervalTimeout!")
        BaseApp.AppContext.services().analytics().logEvent("ev_dlg_wp_show")
        WallpaperGuideDialog(context).showOn(context, BaseDialog.STOP_DISMISS_FLAG)
        return true
    }

    /**
     * @return
     * true = 已经处理了这个requestCode, 如果返回true, 则不需要再进行处理了.
     * false = no-use!
     */
    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (DEBUG) Log.d(TAG, "onActivityResult() called " + " with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]")
        // Codes that requestWallpaper did not issue return false, so the caller goes on handling
        // them.
        if (requestCode != REQUEST_LIVE_WALLPAPER && requestCode != REQUEST_SYS_WALLPAPER)
            return false
        // Only RESULT_OK counts as success; a cancel or any other code logs the failure event.
        val ok = resultCode == Activity.RESULT_OK
        BaseApp.AppContext.services().analytics().logEvent(if (ok) "ev_wp_set_s" else "ev_wp_set_f")
        // Only the live-wallpaper path checks whether our wallpaper became active, and it only
        // logs the result.
        if (requestCode == REQUEST_LIVE_WALLPAPER) {
            if (WallpaperHelper.isOwnWallpaperActive(context)) {
                if (DEBUG) Log.i(TAG, "onActivityResult: wallpaper set to our wallpaper!")
            }
        }
        // Both of this helper's codes are consumed, whatever the result code.
        return true
    }

    fun initWallpaperGuideRoutine(context: Context) {
        if (DEBUG) Log.d(TAG, "initWallpaperGuideRoutine() called  with: context = [$context]")
    }
}
