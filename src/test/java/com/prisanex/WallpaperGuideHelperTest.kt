/*
 * Tests WallpaperGuideHelper's guide dialog and wallpaper requests on a real AppCompatActivity,
 * reading shown dialogs and started activities from Robolectric shadows. A plain second call right
 * after the first is refused, while passing true shows the guide again. The positive button asks
 * the system to set CustomWallpaperService as the live wallpaper, and the negative button only
 * closes the guide. The guide never appears while this app's own live wallpaper is set, and result
 * handling claims only the helper's two request codes.
 */
package com.prisanex

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import keepalive.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
class WallpaperGuideHelperTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Clears the shadow's static live package so that it can't leak into the next test.
     */
    @After
    fun noLiveWallpaper() {
        WallpaperManagerShadow.livePackage = null
    }

    private fun latestGuide() = ShadowDialog.getLatestDialog() as WallpaperGuideDialog

    @Test
    fun guideShownOutsideProtectionTimeAndPositiveRequestsLiveWallpaper() {
        assertTrue(WallpaperGuideHelper.showGuideDialog(activity))
        val guide = latestGuide()
        assertTrue(guide.isShowing)
        // An immediate second call without the extra argument returns false, and the forced call
        // later overrides this.
        assertFalse(WallpaperGuideHelper.showGuideDialog(activity))

        // The positive button dismisses the guide and starts the system change-live-wallpaper
        // screen for a result, naming this app's CustomWallpaperService as the component.
        guide.findViewById<View>(R.id.guidePositive)!!.performClick()
        assertFalse(guide.isShowing)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WallpaperGuideHelper.REQUEST_LIVE_WALLPAPER, started.requestCode)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.action)
        assertEquals(ComponentName(activity, CustomWallpaperService::class.java),
            started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // Launching the request sets duringGuide to 2. The failed launch in
        // requestCodesResultsAndFailedLaunch leaves it at 0 instead.
        assertEquals(2, CustomWallpaperService.duringGuide)

        assertTrue(WallpaperGuideHelper.showGuideDialog(activity, true))
        latestGuide().findViewById<View>(R.id.guideNegative)!!.performClick()
        assertFalse(latestGuide().isShowing)
        // Closing the guide with the negative button starts no activity.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun guideNotShownOverOwnWallpaper() {
        WallpaperManagerShadow.livePackage = activity.packageName
        // With the shadow reporting this package as the live wallpaper owner, even a forced call
        // returns false and no dialog is ever created.
        assertFalse(WallpaperGuideHelper.showGuideDialog(activity, true))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun requestCodesResultsAndFailedLaunch() {
        // Argument 1 starts an activity for a result under REQUEST_SYS_WALLPAPER.
        assertTrue(WallpaperGuideHelper.requestWallpaper(activity, 1))
        assertEquals(WallpaperGuideHelper.REQUEST_SYS_WALLPAPER, shadowOf(activity).nextStartedActivityForResult.requestCode)
        // Both of the helper's codes are claimed whatever the result or data, including a cancel
        // with null data. Any other code, such as 0x3000, returns false.
        assertTrue(WallpaperGuideHelper.onActivityResult(activity, WallpaperGuideHelper.REQUEST_SYS_WALLPAPER, Activity.RESULT_CANCELED, null))
        assertTrue(WallpaperGuideHelper.onActivityResult(activity, WallpaperGuideHelper.REQUEST_LIVE_WALLPAPER, Activity.RESULT_OK, Intent()))
        assertFalse(WallpaperGuideHelper.onActivityResult(activity, 0x3000, Activity.RESULT_OK, null))

        // checkActivities makes starting an intent that no activity matches throw. Request 2
        // therefore fails and returns false, and duringGuide stays at 0.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertFalse(WallpaperGuideHelper.requestWallpaper(activity, 2))
        assertEquals(0, CustomWallpaperService.duringGuide)
    }
}
