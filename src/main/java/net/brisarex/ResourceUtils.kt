/*
 * Gives Java callers a static getString that delegates to CommonUtils.
 */
package net.brisarex

import androidx.annotation.StringRes

/** Reads resources of the application. */
object ResourceUtils {

    @JvmStatic
    fun getString(@StringRes id: Int): String = CommonUtils.getString(id)
}
