/*
 * Keeps MyService running repeatedly through JobScheduler, and scheduleJob starts the chain. On
 * API 24 and above it queues a one-off job under JOB_ID_ALTERNATE that waits at least
 * PERIOD_MILLIS; below that it registers a periodic job under JOB_ID_PERIODIC. Each time MyService
 * runs, it calls triggerListener, which forwards to the listener held in ListenerRegistry. It also
 * calls scheduleIfSupported, which on API 24 and above queues the next one-off job under
 * JOB_ID_HIGH_PRIORITY. All jobs are persisted and require some network connection.
 */
package net.soltavel

import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import app.core.DebugFlags
import app.device2.Logger
import java.io.FileInputStream

/**
 * Schedules [MyService] with the JobScheduler.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
object AliveScheduler {

    private const val TAG = "Alive"

    /**
     * Schedule the background job. For API >= 24 schedules a one-off job with a minimum latency;
     * earlier versions schedule a periodic job.
     */
    fun scheduleJob(context: Context) {
        // Runs before scheduling; nothing it reads is returned or used.
        probeCmdline()

        try {
            // The application context is used for the service lookup; any failure here, including
            // the cast, is caught below and only logged in debug builds.
            val jobScheduler =
                    context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            // On API 24 and above, MyService reschedules a one-off job after each run, which
            // repeats the work the way setPeriodic does below API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                scheduleJobWithId(jobScheduler, context, AliveConstants.JOB_ID_ALTERNATE)
            } else {
                // For APIs < 24, use periodic job instead of one-off
                val jobInfo =
                        JobInfo.Builder(
                                        AliveConstants.JOB_ID_PERIODIC,
                                        ComponentName(context, MyService::class.java)
                                )
                                .setPersisted(true)
                                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                                .setPeriodic(AliveConstants.PERIOD_MILLIS)
                                .build()
                // Scheduling again with the same id replaces the pending job instead of adding a
                // second one.
                jobScheduler.schedule(jobInfo)
            }
        } catch (err: Exception) {
            if (DebugFlags.DEBUG) Logger.debug(AliveConstants.TAG, "schedule: ", err)
        }
    }

    private fun scheduleJobWithId(jobScheduler: JobScheduler, context: Context, id: Int) {
        // setPersisted keeps the job across reboots and needs the RECEIVE_BOOT_COMPLETED
        // permission; without it, schedule throws and the catch below swallows the error.
        val jobInfo =
                JobInfo.Builder(id, ComponentName(context, MyService::class.java))
                        .setPersisted(true)
                        .setMinimumLatency(AliveConstants.PERIOD_MILLIS)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build()
        try {
            jobScheduler.schedule(jobInfo)
        } catch (e: Exception) {
            if ( DebugFlags.DEBUG ) Logger.error(TAG, "startHighSchedule: ERROR", e)
        }
    }

    /** Triggers the AliveListener callback to notify that service may be alive. */
    fun triggerListener(context: Context) {
        // Does nothing when no listener has been set.
        ListenerRegistry.notifyListener(context)
    }

    /**
     * Performs [scheduleWithJobScheduler] on API >= 24; does nothing on older versions.
     */
    fun scheduleIfSupported(context: Context) {
        // Below API 24 the periodic job from scheduleJob already repeats, so no follow-up job is
        // queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            scheduleWithJobScheduler(context)
        }
    }

    /** Reads /proc/self/cmdline unless System.out is available; the result is discarded. */
    fun probeCmdline() {
        // Returns at once whenever System.out is non-null; otherwise it opens /proc/self/cmdline,
        // and finally closes the stream while ignoring close errors.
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
            // The exception is thrown and caught here only to log a stack trace in debug builds.
            throw NoSuchFieldException()
        } catch (e: NoSuchFieldException) {
            if (DebugFlags.DEBUG) Logger.error(AliveConstants.TAG, "ERROR", e)
        }
    }

    private fun scheduleWithJobScheduler(context: Context) {
        // Unlike scheduleJob, this lookup is not inside a try, so a failed cast reaches the
        // caller; only the schedule call itself is guarded.
        val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        scheduleJobWithId(jobScheduler, context, AliveConstants.JOB_ID_HIGH_PRIORITY)
    }
}
