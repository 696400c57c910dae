/*
 * JobService run for every job that AliveScheduler queues. On each start it runs its own cmdline
 * probe and tells the registered listener that the process is alive. On API 24 and above it then
 * queues the next one-off job, so the chain continues as long as jobs keep running.
 */
package net.soltavel

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import app.core.DebugFlags
import app.device2.Logger
import java.io.FileInputStream

/**
 * Simplest JobService implementation
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class MyService : JobService() {

    /** Reads /proc/self/cmdline unless System.out is available; the result is discarded. */
    private fun probeCmdline() {
        // Same early return as AliveScheduler.probeCmdline whenever System.out is non-null; only
        // the log tag differs.
        if (System.out != null) {
            return
        }
        var ins: FileInputStream? = null
        try {
            ins = FileInputStream("/proc/self/cmdline")
            val buffer = ByteArray(256)
            var len = 0
            val b = ins.read()
            while (b > 0 && len < buffer.size) {
                buffer[len++] = b.toByte()
            }
            if (len > 0) {
                val packageName = String(buffer, 0, len, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            // ignored
        } finally {
            try {
                ins?.close()
            } catch (e: Exception) {
                // ignored
            }
        }
        try {
            throw NoSuchFieldException()
        } catch (e: NoSuchFieldException) {
            if (DebugFlags.DEBUG) Logger.error("AService", "ERROR", e)
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        // The work runs synchronously on the main thread in this order: probe, listener callback,
        // then rescheduling.
        probeCmdline()
        AliveScheduler.triggerListener(this /* context */)
        AliveScheduler.scheduleIfSupported(this /* context */)
        if (DebugFlags.DEBUG) Logger.debug("AService", "onStartJob ")
        // false tells JobScheduler the work is already finished, so the job ends and its wakelock
        // is released right away.
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        if (DebugFlags.DEBUG) Logger.debug("AService", "onStopJob ")
        // Because onStartJob returns false, there is normally no running job to stop; false here
        // asks for no retry, and on API 24 and above the next run comes from the job queued in
        // onStartJob.
        return false
    }
}
