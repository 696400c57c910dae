package app.ads

/**
 * This is file-private, so AdManager repeats the tag as a literal.
 */
private const val TAG = "core.ad.context"
