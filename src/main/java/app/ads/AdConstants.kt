package app.ads

/**
 * Log tag of AdManager.
 */
internal const val TAG = "core.ad.context"
