/*
 * Closes resources while swallowing IOException. close logs the failure in debug builds, and
 * closeQuietly closes several resources in order without any logging.
 */
package net.brisarex.utils

import android.util.Log
import app.core.DebugFlags
import java.io.Closeable
import java.io.IOException

/** Closes streams without letting a failed close reach the caller. */
object StreamUtils {
    private const val TAG = "core.utils.stream"

    /** Closes [closeable]; a failure is logged in debug builds. */
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            if (DebugFlags.DEBUG) Log.e(TAG, "close: ERROR", e)
        }
    }

    /** Closes each of [closeables] that is not null and ignores any failure. */
    @JvmStatic
    fun closeQuietly(vararg closeables: Closeable?) {
        // A failed close does not skip the rest, but an exception other than IOException
        // propagates and ends the loop.
        for (closeable in closeables) {
            try {
                closeable?.close()
            } catch (ignored: IOException) {
            }
        }
    }
}
