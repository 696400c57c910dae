/*
 * Tracks the broadcast receivers a subclass registers so that they can all be unregistered
 * together. start hands the constructor's context, which may be null, to onStart, where the
 * subclass calls register once per receiver. register stores each context and receiver pair, and
 * stop unregisters every pair.
 */
package com.rentavan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

/**
 * A watcher of system state: [start] lets the subclass register its receivers in [onStart] through
 * [register]; [stop] unregisters them all.
 */
abstract class BaseWatcher(private val context: Context?) {
    /**
     * Each receiver is stored with the context it was registered on, because it must be
     * unregistered on that same context.
     */
    private val receivers = ArrayList<Pair<Context, BroadcastReceiver>>()

    /**
     * Registers the subclass's receivers on [context].
     */
    protected abstract fun onStart(context: Context?)

    fun start() {
        onStart(context)
    }

    fun stop() {
        receivers.forEach { (context, receiver) -> context.unregisterReceiver(receiver) }
        // Once the list is empty, a second call to stop unregisters nothing.
        receivers.clear()
    }

    /**
     * Registers [receiver] for [filter] and keeps it for [stop]. From Android 13 on the receiver
     * is registered as not exported: it still gets the system's broadcasts and the app's own.
     */
    protected fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        // The pair is only added after registerReceiver returns, so a failed registration is never
        // kept for stop.
        receivers.add(context to receiver)
    }
}
