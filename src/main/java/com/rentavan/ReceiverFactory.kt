package com.rentavan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * A static class for creating receivers.
 */
object ReceiverFactory {
    /**
     * Invoked for every broadcast delivered to a receiver built by createReceiver.
     */
    interface ReceiveCallback {
        fun onReceive(context: Context, intent: Intent)
    }

    /**
     * Create a broadcast receiver
     * @param callback the callback
     * @return broadcast receiver.
     */
    fun createReceiver(callback: ReceiveCallback): BroadcastReceiver = Watcher(callback)

}
