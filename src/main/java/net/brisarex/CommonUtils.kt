/*
 * Wraps small conversions that read the application's resources through BaseApp.get(). Every
 * helper except formatDecimal and daysToMillis needs BaseApp.onCreate to have run.
 */
package net.brisarex

import android.util.TypedValue
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import net.app.BaseApp
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Formatting, resource and unit helpers on the application's resources.
 */
object CommonUtils {

    /**
     * Formats [value] with [digits] decimals, for example 1.5f with 1 digit gives "1.5".
     */
    @JvmStatic
    fun formatDecimal(value: Float, digits: Int): String {
        // Locale.US keeps the decimal separator a dot whatever the device locale, for example
        // 2.25f with 2 digits gives "2.25".
        return String.format(Locale.US, "%.${digits}f", value)
    }

    /**
     * The string resource [id], formatted with [args] when there are any.
     */
    @JvmStatic
    fun getString(@StringRes id: Int, vararg args: Any?): String {
        // The spread passes args as the format arguments of Context.getString.
        return BaseApp.get().getString(id, *args)
    }

    /**
     * [dp] density-independent pixels in pixels on the application's display.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Float {
        // For example, 8 dp at a display density of 2.0 gives 16.0 px, unrounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), BaseApp.get().resources.displayMetrics)
    }

    /**
     * The dimension resource [id] in whole pixels.
     */
    @JvmStatic
    fun dimenToPx(@DimenRes id: Int): Int {
        // getDimensionPixelSize rounds to whole pixels and gives at least 1 for any nonzero size.
        return BaseApp.get().resources.getDimensionPixelSize(id)
    }

    @JvmStatic
    fun daysToMillis(days: Int): Long {
        // For example, 2 days give 172800000 ms.
        return TimeUnit.DAYS.toMillis(days.toLong())
    }
}
