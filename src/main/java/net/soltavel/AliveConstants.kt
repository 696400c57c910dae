package net.soltavel

/** Shared constants for the Alive (keep-alive) module. */
object AliveConstants {
    const val TAG = "xxxx"

    /** Period between job runs in milliseconds. */
    const val PERIOD_MILLIS = 4_800L

    // The job ids below must stay distinct, because scheduling an existing id replaces that
    // pending job.

    /** Job id for legacy periodic job. */
    const val JOB_ID_PERIODIC = 4010

    /** Job id for alternate scheduling. */
    const val JOB_ID_ALTERNATE = 4011

    /** Job id for high-priority scheduling (API >= 24). */
    const val JOB_ID_HIGH_PRIORITY = 4012
}
