/*
 * On API 26 only, clears the declared screen orientation of an activity whose window style is
 * translucent or floating. fixOnCreate checks the SDK level first. isTranslucent then reads the
 * theme's window attributes through hidden framework members. Only when both hold does
 * resetScreenOrientation rewrite the activity's ActivityInfo. Both reflective steps catch every
 * exception and do nothing more, so where the hidden members are absent the activity keeps its
 * orientation.
 */
package app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import app.core.DebugFlags.DEBUG
import app.device2.Logger

/**
 * Resets the screen orientation of translucent or floating activities on API 26.
 */
object FixScreenUtil {
    private const val TAG = "FixScreenUtil"

    /**
     * fixOrientation when Oreo
     */
    fun fixOnCreate(activity: Activity) {
        if (DEBUG) {
            Logger.debug(TAG, "check Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT)

        }
        // The && short-circuits, so the reflective style lookup never runs on any other API level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent(activity)) {
            if (DEBUG) {
                Logger.debug(TAG, "fixOnCreate: goto fixOrientation...")
            }
            resetScreenOrientation(activity)
        }
    }

    /**
     * reset ScreenOrientation
     */
    private fun resetScreenOrientation(activity: Activity?): Boolean {
        try {
            // Looks the field up on Activity itself rather than on the runtime subclass, because
            // getDeclaredField does not search superclasses.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field.get(activity) as ActivityInfo
            // UNSPECIFIED replaces whatever orientation the activity declared, leaving the choice
            // to the system.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            if (DEBUG) {
                Logger.error(TAG, "fixOrientation: ", e)
            }
        }
        return false
    }

    /**
     * Returns ActivityInfo.isTranslucentOrFloating for the activity's window style,
     * or false when it cannot be read.
     */
    @SuppressLint("PrivateApi")
    private fun isTranslucent(activity: Activity): Boolean {
        var translucent = false
        var ta: TypedArray? = null
        try {
            // The escaped $ makes the name R$styleable, the binary name that Class.forName needs
            // for a nested class.
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowStyle = styleableClass.getField("Window").get(null) as IntArray
            ta = activity.obtainStyledAttributes(windowStyle)
            val method = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            method.isAccessible = true
            // The receiver is null because the method is static; the result is cast from Object to
            // Boolean.
            translucent = method.invoke(null, ta) as Boolean
            method.isAccessible = false
        } catch (e: Exception) {
            if (DEBUG) {
                Logger.error(TAG, "isTranslucentOrFloating: ", e)
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a later reflective call
            // throws; ta stays null if the lookup failed before it was obtained.
            ta?.recycle()
        }
        return translucent
    }
}
