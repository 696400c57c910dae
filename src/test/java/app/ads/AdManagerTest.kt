/*
 * Checks that AdManager registers its activity callbacks only once, however often init is called,
 * and that it becomes AdManager.adManager. It also checks that canShowHomeBackAd needs both
 * homeBackEnabled and enough time since lastAdTime.
 */
package app.ads

import android.app.Activity
import net.app.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    private class CountingAdManager : AdManager() {
        var resumed = 0
        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)
            resumed++
        }
    }

    @Test
    fun initRegistersCallbacksOnceAndGatesHomeBackAd() {
        val manager = CountingAdManager()
        manager.init(BaseApp.get())
        manager.init(BaseApp.get())
        assertSame(manager, AdManager.adManager)
        Robolectric.buildActivity(Activity::class.java).setup()
        // One resumed activity counted once proves that the second init did not register the
        // callbacks again.
        assertEquals(1, manager.resumed)

        AdManager.lastAdTime = System.currentTimeMillis()
        assertFalse(manager.canShowHomeBackAd())
        // 2001 ms since the last ad is enough, while no time at all is not.
        AdManager.lastAdTime = System.currentTimeMillis() - 2_001
        assertTrue(manager.canShowHomeBackAd())
        manager.homeBackEnabled = false
        assertFalse(manager.canShowHomeBackAd())
    }
}
