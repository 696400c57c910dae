/*
 * Holds at most one AliveListener. Setting a new one replaces the previous one, null clears it,
 * and notifyListener does nothing when no listener is set.
 */
package net.soltavel

import android.content.Context

/** Registry for [AliveListener]. */
object ListenerRegistry {
    private var listener: AliveListener? = null

    fun setListener(listener: AliveListener?) {
        this.listener = listener
    }

    fun notifyListener(context: Context?) {
        listener?.onAlive(context)
    }
}
