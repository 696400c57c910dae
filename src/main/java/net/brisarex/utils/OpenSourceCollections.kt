/*
 * Formats byte counts with binary prefixes. unitIndex picks the unit and scaled divides by the
 * matching power of 1024, and both functions keep the sign of negative counts.
 */
package net.brisarex.utils

import java.util.Locale

/** Byte counts in binary (1024-based) units for display. */
object OpenSourceCollections {
    private const val UNITS = "KMGTPE"

    /** For example 1536 gives "1.5 KiB" and 1000 gives "1000 B". */
    @JvmStatic
    fun humanReadableByteCountBin(bytes: Long): String {
        val unit = unitIndex(bytes) ?: return "$bytes B"
        return String.format(Locale.US, "%.1f %ciB", scaled(bytes, unit), UNITS[unit])
    }

    /** The short form: 1536 gives "1.5K" and 1000 gives "1000B". */
    @JvmStatic
    fun humanReadableByteCountBinCompact(bytes: Long): String {
        val unit = unitIndex(bytes) ?: return "${bytes}B"
        return String.format(Locale.US, "%.1f%c", scaled(bytes, unit), UNITS[unit])
    }

    /** The index in [UNITS] for [bytes], or null below 1024. */
    private fun unitIndex(bytes: Long): Int? {
        // Long.MIN_VALUE has no positive counterpart, so it is measured as Long.MAX_VALUE.
        val abs = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
        if (abs < 1024) {
            return null
        }
        // For example, 1048524 bytes stay at unit 0 and show "1023.9 KiB". 1048525 bytes would
        // round to "1024.0 KiB", so they move to unit 1 and show "1.0 MiB".
        var unit = 0
        var value = abs
        // Moves up a unit while the value would still show as 1024.0 or more after rounding.
        while (unit < UNITS.length - 1 && value >= 1024 * 1024 - 51) {
            value = value shr 10
            unit++
        }
        return unit
    }

    private fun scaled(bytes: Long, unit: Int): Double {
        // Unit 0 means K, so the divisor is 1024 raised to unit plus 1. For example, 1536 bytes at
        // unit 0 give 1.5.
        return bytes / Math.pow(1024.0, (unit + 1).toDouble())
    }
}
