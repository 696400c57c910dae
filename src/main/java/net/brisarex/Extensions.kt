/*
 * Adds unit, flag, click and string shortcuts that delegate to CommonUtils, so dp and getResString
 * need the application to have been created. For example, 0b0110.hasFlag(0b0010) is true, but
 * 0b0110.hasFlag(0b1010) is false.
 */
package net.brisarex

import android.view.View
import androidx.annotation.StringRes
import kotlin.math.roundToInt

/** This many dp in whole pixels. */
val Int.dp: Int
    get() = CommonUtils.dpToPx(this).roundToInt()

/** This many days in milliseconds. */
val Int.days: Long
    get() = CommonUtils.daysToMillis(this)

/** This many weeks in milliseconds. */
val Int.weeks: Long
    get() = CommonUtils.daysToMillis(this * 7)

/** This many megabytes (1024 * 1024 bytes) in bytes. */
val Int.MB: Long
    get() = this * 1024L * 1024L

/** True when every bit of [flag] is set in this value. */
fun Int.hasFlag(flag: Int): Boolean = this and flag == flag

/** Sets [listener] as this view's click listener. */
fun View.onClick(listener: (View) -> Unit) {
    // Wraps the Kotlin function in a View.OnClickListener, which replaces any listener set before.
    setOnClickListener { listener(it) }
}

/** The string resource [id]. */
fun getResString(@StringRes id: Int): String = CommonUtils.getString(id)
