/*
 * Exercises CommonUtils helpers against the Robolectric application. It covers size and number
 * parsing and formatting, build info, and interval and per-day gates backed by a KeyValueStore. It
 * also covers permission checks, install-time checks through the shadow PackageManager, activity
 * launching and a chance-based hit. The day-gate test sets AppState.firstInstallTime, which is
 * reset after every test.
 */
package net.brisarex.utils

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import app.prefs.KeyValueStore
import net.app.AppState
import net.app.BaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    /**
     * One day in milliseconds.
     */
    private val day = 86_400_000L
    private val app = BaseApp.get()

    @After
    fun forgetInstallTime() {
        AppState.firstInstallTime = null
    }

    @Test
    fun sizesNumbersVersionAndProcess() {
        // 1,610,612,736 bytes is 1.5 × 1024³, so the divisor is 1024 cubed and one decimal place
        // is shown.
        assertEquals("1.5 GB", CommonUtils.formatGigabytes(1_610_612_736L))
        assertEquals(12, CommonUtils.parseIntOr("12", 0))
        // Text that isn't a number, a value beyond the Int range and null all give the fallback.
        assertEquals(3, CommonUtils.parseIntOr("1x", 3))
        assertEquals(3, CommonUtils.parseIntOr("99999999999", 3))
        assertEquals(3, CommonUtils.parseIntOr(null, 3))
        assertEquals("1.2.0", CommonUtils.versionName)
        assertEquals(120, CommonUtils.versionCode)
        assertTrue(CommonUtils.isMainProcess(app))
        assertTrue(CommonUtils.getRealDisplayMetrics(app).widthPixels > 100)
    }

    @Test
    fun intervalExpiry() {
        var now: Long
        var atBoundary: Boolean
        // The loop repeats until the clock did not move during the call, so the start is exactly
        // 500 ms before the helper's current time. That exact boundary is not expired, while 501
        // ms is.
        do {
            now = System.currentTimeMillis()
            atBoundary = CommonUtils.isIntervalExpired(now - 500, 500)
        } while (System.currentTimeMillis() != now)
        assertFalse(atBoundary)
        assertTrue(CommonUtils.isIntervalExpired(System.currentTimeMillis() - 501, 500))
        // A start in the future counts as expired; an interval of 0 never expires.
        assertTrue(CommonUtils.isIntervalExpired(System.currentTimeMillis() + day, 500))
        assertFalse(CommonUtils.isIntervalExpired(0, 0))
    }

    @Test
    fun dayGateOnFirstAndLaterDays() {
        val store = KeyValueStore("day_gate_test")
        // Installed a minute ago, the app is still in its first day, so the one-hour interval
        // applies. With no time stored under k, the gate is expired.
        AppState.firstInstallTime = System.currentTimeMillis() - 60_000
        val gate = CommonUtils.createDayGate("k", store).checkInFirstDay(3_600_000).checkInOtherDays(day)
        assertTrue(gate.isExpired)
        // updateTimestamp stores the current time under k, so a new gate on the same key and store
        // is no longer expired.
        gate.updateTimestamp()
        assertFalse(CommonUtils.createDayGate("k", store).checkInFirstDay(3_600_000).checkInOtherDays(day).isExpired)

        // Three days after install the first-day interval no longer applies. A gate with only a 1
        // ms first-day interval is therefore not expired, even though its stored time is older
        // than 1 ms.
        AppState.firstInstallTime = System.currentTimeMillis() - 3 * day
        assertFalse(CommonUtils.createDayGate("k", store).checkInFirstDay(1).isExpired)
        // A stored time two days old exceeds the one-day interval for later days, so the gate is
        // expired.
        store.putLong("k", System.currentTimeMillis() - 2 * day)
        assertTrue(CommonUtils.createDayGate("k", store).checkInFirstDay(1).checkInOtherDays(day).isExpired)
    }

    @Test
    fun permissionsAndNewUser() {
        assertFalse(CommonUtils.hasPermission(app, Manifest.permission.CAMERA))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(CommonUtils.hasPermissions(app, arrayOf(Manifest.permission.CAMERA)))
        // An empty result array counts as all granted. Any denied entry fails the check, while 0
        // equals PERMISSION_GRANTED.
        assertTrue(CommonUtils.isAllGranted(intArrayOf()))
        assertFalse(CommonUtils.isAllGranted(intArrayOf(0, PackageManager.PERMISSION_DENIED)))

        // The mutable package info lets the test set the install and update times. A 2,000 ms gap
        // counts as a brand-new user and a 3,000 ms gap does not, so the cut-off lies between
        // them.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.firstInstallTime = 10_000
        info.lastUpdateTime = 12_000
        assertTrue(CommonUtils.isBrandNewUser(app))
        info.lastUpdateTime = 13_000
        assertFalse(CommonUtils.isBrandNewUser(app))
    }

    @Test
    fun safeStartAndRandomHit() {
        val intent = Intent(Intent.ACTION_VIEW)
        assertTrue(CommonUtils.startActivitySafe(app, intent))
        // Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK, and the
        // helper adds it.
        assertTrue(shadowOf(app).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // Over 200 tries each, 0 never hits and 100 always hits.
        repeat(200) { assertFalse(CommonUtils.isRandomHit(0)) }
        repeat(200) { assertTrue(CommonUtils.isRandomHit(100)) }
    }
}
