/*
 * Checks ScreenStateReceiver and WifiStateReceiver by sending real broadcasts to the Robolectric
 * application. The main looper is run after each broadcast, so every receiver has handled one
 * intent before the next is sent. The screen watcher reports an initial screen-on once, then one
 * event per action. The Wi-Fi watcher reports only a switch to enabled that follows a disabled
 * state.
 */
package com.rentavan

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class WatchersTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Idling after each broadcast keeps delivery in the order the intents were sent.
     */
    private fun send(vararg intents: Intent) = intents.forEach {
        app.sendBroadcast(it)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun wifi(state: Int) =
        Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state)

    @Test
    fun screenWatcherReportsInitialScreenOnAndEachAction() {
        val events = Collections.synchronizedList(ArrayList<String>())
        ScreenStateReceiver(app, object : ScreenStateReceiver.ScreenListener {
            override fun onScreenOn() { events.add("on") }
            override fun onScreenOff() { events.add("off") }
            override fun onUnlock() { events.add("unlock") }
            override fun onScreenOnDuringInit() { events.add("init") }
        }).start()
        // A second watcher with a null listener is also started. It must not throw when events
        // arrive, and the recorded list shows that it adds nothing.
        ScreenStateReceiver(app, null).start()
        // The initial screen-on report arrives asynchronously, so the loop pumps the main looper
        // for up to 5000 ms until it appears, before any broadcast is sent.
        val end = System.currentTimeMillis() + 5000
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
            Thread.sleep(5)
        }
        // The app's own SCREEN_OFF_ACTION, limited to this package, is reported as off just like
        // the system action, which gives the last entry.
        send(Intent(Intent.ACTION_SCREEN_OFF), Intent(Intent.ACTION_SCREEN_ON), Intent(Intent.ACTION_USER_PRESENT),
            Intent(ScreenActions.SCREEN_OFF_ACTION).setPackage(app.packageName))
        assertEquals(listOf("init", "off", "on", "unlock", "off"), events)
    }

    @Test
    fun wifiWatcherNotifiesOnlyWhenEnabledAfterDisabled() {
        var enabled = 0
        WifiStateReceiver(app, object : WifiStateReceiver.WifiListener {
            override fun onWifiEnabled() { enabled++ }
        }).start()
        // ENABLED with no earlier DISABLED is ignored.
        send(wifi(WifiManager.WIFI_STATE_ENABLED))
        assertEquals(0, enabled)
        // DISABLED, then ENABLING, then ENABLED fires once, and the repeated ENABLED does not fire
        // again.
        send(wifi(WifiManager.WIFI_STATE_DISABLED), wifi(WifiManager.WIFI_STATE_ENABLING),
            wifi(WifiManager.WIFI_STATE_ENABLED), wifi(WifiManager.WIFI_STATE_ENABLED))
        assertEquals(1, enabled)
    }
}
