/*
 * Adapts a ReceiverFactory.ReceiveCallback to a BroadcastReceiver by passing each broadcast's
 * context and intent straight to the callback.
 */
package com.rentavan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The receiver that [ReceiverFactory.createReceiver] builds: hands each broadcast to its callback.
 */
internal class Watcher(private val callback: ReceiverFactory.ReceiveCallback) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        callback.onReceive(context, intent)
    }
}
