/*
 * Forwards screen-on, screen-off and unlock broadcasts to a ScreenListener. onStart registers one
 * receiver for both the system actions and the custom ScreenActions strings. It then decides
 * whether a polling checker should replace the system on/off signals. The checker is used only on
 * Oppo devices at Android P or later when broadcastScreenState is true. It polls screen state
 * every 500 ms on its own HandlerThread and broadcasts the custom actions only on transitions. A
 * scheduled task also tells the listener when the screen is already on at start.
 */
package com.rentavan

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import app.core.DebugFlags.DEBUG
import app.device.DeviceBrand
import app.device2.Logger
import net.app.BaseApp
import net.brisarex.utils.CommonUtils

private const val TAG = "scene.core.watcher"

/**
 * broadcastScreenState only opts in to the polling checker, and it has an effect only under the
 * device and API conditions checked in onStart.
 */
class ScreenStateReceiver(context: Context?, private val listener: ScreenListener?, private val broadcastScreenState: Boolean = false) : BaseWatcher(context) {
    /**
     * Read by the receiver on every broadcast. Assigned in onStart after the receiver has been
     * registered.
     */
    private var checkerEnabled = false

    interface ScreenListener {
        fun onScreenOn()
        fun onScreenOff()
        fun onUnlock()
        /**
         * Has an empty default body, so implementers that do not care about the initial state can
         * skip it.
         */
        fun onScreenOnDuringInit() {
        }
    }

    override fun onStart(context: Context?) {
        register(context!!, ReceiverFactory.createReceiver(object : ReceiverFactory.ReceiveCallback {
            override fun onReceive(context: Context, intent: Intent) {
                if (DEBUG) {
                    Logger.debug(TAG, "onReceive() called  with: context = [" + context + "], intent = [" + intent + "]")
                }
                // With no listener, every broadcast is dropped here. The polling checker, if
                // enabled, keeps running regardless.
                if (listener == null) return
                val action = intent.action ?: return
                // While the checker runs, system on/off broadcasts are discarded. The listener
                // then learns on/off only from the custom actions, while USER_PRESENT still passes
                // through.
                if (checkerEnabled && (action == Intent.ACTION_SCREEN_ON || action == Intent.ACTION_SCREEN_OFF)) {
                    // ignore system
                    if (DEBUG) {
                        Logger.warn(TAG, "onReceive: System action should be ignored! $action")
                    }
                    // return if there is a screen check
                    return
                }

                when (action) {
                    // System and custom actions map to the same listener calls, so the listener
                    // cannot tell which source fired.
                    Intent.ACTION_SCREEN_ON, ScreenActions.SCREEN_ON_ACTION -> {
                        if (DEBUG) {
                            Logger.debug(TAG, "onReceive: Listener.onScreenOn..... $action")
                        }
                        listener.onScreenOn()
                    }
                    Intent.ACTION_SCREEN_OFF, ScreenActions.SCREEN_OFF_ACTION -> {
                        if (DEBUG) {
                            Logger.debug(TAG, "onReceive: Listener.onScreenOff.....")
                        }
                        listener.onScreenOff()
                    }
                    Intent.ACTION_USER_PRESENT -> {
                        if (DEBUG) {
                            Log.i(TAG, "onReceive: Listener.onUnlock.....")
                        }
                        listener.onUnlock()
                    }
                }
            }
        }), IntentFilter().also {
            it.addAction(Intent.ACTION_SCREEN_ON)
            it.addAction(Intent.ACTION_SCREEN_OFF)
            it.addAction(Intent.ACTION_USER_PRESENT)
            it.addAction(ScreenActions.SCREEN_ON_ACTION)
            it.addAction(ScreenActions.SCREEN_OFF_ACTION)
        })
        if (DEBUG) {
            Logger.info(TAG, "onCreate: register screen action receivers... broadcastInternalScreenState = $broadcastScreenState")
        }

        // All three conditions must hold. For example, an Oppo device on API 27 with
        // broadcastScreenState true keeps using the system actions.
        checkerEnabled = DeviceBrand.isOppo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && broadcastScreenState

        // if checker is enabled
        if (checkerEnabled) {
            // start checker
            ScreenStateChecker(context).startScreenCheck()
            // report sc2 enabled
            BaseApp.AppContext.services().analytics().logEvent("sc2_enabled")
        }

        // check if the initial state is screen on
        BaseApp.AppContext.services().taskPool().schedule(1L) {
            // isScreenOnSafe returns a nullable Boolean. Only an explicit true triggers
            // onScreenOnDuringInit, and both false and null are ignored.
            val screenOnResult = CommonUtils.isScreenOnSafe(context)
            if (DEBUG) {
                Logger.debug(TAG, "onCreate: screenOn = $screenOnResult")
            }
            if (screenOnResult == true) listener?.onScreenOnDuringInit()
        }
    }

    /**
     * Edge-triggered poller. offBroadcasted holds the last state broadcast and starts false, so a
     * first poll that finds the screen on sends nothing. A poll seeing off sends SCREEN_OFF_ACTION
     * and sets the flag. The next poll seeing on sends SCREEN_ON_ACTION and clears it.
     */
    private class ScreenStateChecker(private val context: Context) {
        private var handlerThread: HandlerThread? = null
        private var handler: Handler? = null
        private var offBroadcasted = false

        /**
         * Stop screen state check.
         */
        fun stopScreenCheck() {
            if (DEBUG) Logger.info(TAG, "stopCheckScreenState() ")
            // The null check makes repeated stops harmless. Removing message 0 cancels the pending
            // poll before the thread's looper is quit.
            if (handler != null) {
                // remove previous handler
                handler!!.removeMessages(0)
                handlerThread!!.quit()
                handler = null
                handlerThread = null
            }
        }

        /**
         * start screen check.
         */
        fun startScreenCheck() {
            if (DEBUG) {
                Logger.info(TAG, "startCheckScreenState() ")
            }
            // A second start while a handler exists does nothing, so at most one polling thread
            // belongs to each checker instance.
            if (handler == null) {
                val handlerThreadName = 126.toString() + System.currentTimeMillis()
                handlerThread = HandlerThread(handlerThreadName)
                handlerThread!!.start()
                handler = object : Handler(handlerThread!!.looper) {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        val isScreenOn = CommonUtils.isScreenOnSafe(context)
                        if (DEBUG) Logger.verbose(TAG, "handleMessage: checkScreenState isScreenOn=$isScreenOn, this = $this")
                        // Any result other than true, including null, takes the screen-off branch
                        // and may broadcast SCREEN_OFF_ACTION.
                        if (isScreenOn == true) {
                            // evaluate if current status need to be changed.
                            if (offBroadcasted) {
                                // change status
                                offBroadcasted = false
                                // send screen on broadcast
                                val intent = Intent(ScreenActions.SCREEN_ON_ACTION)
                                                        .setPackage(context.packageName)
                                if (DEBUG) Logger.info(TAG, "handleMessage: Broadcasting ACTION_SCREENCHECKER_ON")
                                context.sendBroadcast(intent)
                                BaseApp.AppContext.services().analytics().logEvent("act_sc2_on")
                            }
                        } else {
                            if (!offBroadcasted) {
                                // change status
                                offBroadcasted = true
                                // send screen off broadcast
                                val intent = Intent(ScreenActions.SCREEN_OFF_ACTION)
                                                        .setPackage(context.packageName)
                                if (DEBUG) Logger.info(TAG, "handleMessage: Broadcasting ACTION_SCREENCHECKER_OFF")
                                context.sendBroadcast(intent)
                                BaseApp.AppContext.services().analytics().logEvent("act_sc2_off")
                            }
                        }
                        // Every handled message queues the next check 500 ms later. The loop
                        // therefore runs until stopScreenCheck removes message 0 and quits the
                        // thread.
                        sendEmptyMessageDelayed(0, 500L)
                    }
                }
                // The first check runs immediately, and later ones follow the 500 ms rescheduling.
                handler!!.sendEmptyMessage(0)
            }
        }
    }
}
