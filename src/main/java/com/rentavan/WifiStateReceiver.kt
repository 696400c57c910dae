/*
 * Notifies a WifiListener only when Wi-Fi changes from disabled to enabled. The receiver handles
 * WIFI_STATE_CHANGED_ACTION and registers SCAN_RESULTS_AVAILABLE_ACTION but does nothing with it.
 * wifiEnabled starts true, so an enabled broadcast right after start produces no callback. Only a
 * DISABLED state seen first arms the next ENABLED broadcast to call onWifiEnabled.
 */
package com.rentavan

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import app.core.DebugFlags.DEBUG
import app.device2.Logger
import net.app.BaseApp

private const val TAG = "scene.core.watcher"

class WifiStateReceiver(context: Context?, private val listener: WifiListener?) : BaseWatcher(context) {
    /*The initial state of wifi on the phone. default on*/
    private var wifiEnabled = true

    override fun onStart(context: Context?) {
        register(context!!, ReceiverFactory.createReceiver(object : ReceiverFactory.ReceiveCallback {
            override fun onReceive(context: Context, intent: Intent) {
                if (DEBUG) Logger.debug(TAG, "onReceive: intent action = " + intent.action)
                when (intent.action) {
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                        // A missing extra defaults to DISABLED, which disarms nothing and instead
                        // arms the next enabled notification.
                        val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED)
                        BaseApp.AppContext.services().analytics().logEvent("wifi")
                        if (DEBUG) {
                            Logger.debug(TAG, "onReceive: wifiState=$wifiState")
                        }
                        // Intermediate states such as ENABLING or DISABLING leave wifiEnabled
                        // unchanged. For example, the sequence DISABLED, ENABLING, ENABLED yields
                        // exactly one onWifiEnabled call.
                        when (wifiState) {
                            WifiManager.WIFI_STATE_DISABLED -> {
                                // Set wifi state to be OFF
                                wifiEnabled = false
                                return
                            }
                            WifiManager.WIFI_STATE_ENABLED -> {
                                // Do nothing when wifi state was enabled before
                                // only run this part of codes when wifi state is changed.
                                if (!wifiEnabled) {
                                    // change the state to ON.
                                    wifiEnabled = true
                                    BaseApp.AppContext.services().analytics().logEvent("wifi2")
                                    // The state flips to enabled even when listener is null, so
                                    // that transition is consumed without a notification.
                                    listener?.onWifiEnabled()
                                    return
                                }
                            }
                        }
                    }
                    // Scan-result broadcasts are received but ignored.
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> { }
                }
            }
        }), IntentFilter().also {
            it.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            it.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        })
    }

    interface WifiListener {
        fun onWifiEnabled()
    }
}
