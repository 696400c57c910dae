/*
 * Keeps process-wide flags as mutable static properties of a singleton. The booleans start false
 * and the nullable values start unset.
 */
package net.app

/**
 * Process-wide state that net.brisarex.utils.CommonUtils fills in once and reads back.
 * A null value has not been looked up yet.
 */
object AppState {
    @JvmStatic
    var isMainProcess: Boolean? = null

    @JvmStatic
    var pid: Int? = null

    @JvmStatic
    var isAppVisible: Boolean = false

    @JvmStatic
    var isShowingOwnLocker: Boolean = false

    @JvmStatic
    var firstInstallTime: Long? = null

    @JvmStatic
    var isUsingFullScreenGesture: Boolean = false
}
