package net.soltavel

import android.content.Context

/** Callback for keep-alive events. */
fun interface AliveListener {
    /**
     * context is nullable because notifyListener accepts null. The job service passes itself.
     */
    fun onAlive(context: Context?)
}
