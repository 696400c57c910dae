/*
 * Gathers app-wide helpers on one singleton: process and thread checks, size formatting, liveness
 * tests for activities and fragments, permission checks, display and screen queries, package
 * install and version lookups, and drawing drawables into bitmaps. Several lookups run once and
 * keep their answer, either in AppState (main-process flag, pid, first install time, full-screen
 * gesture flag) or in private fields (version code and name), so later calls skip the system
 * query. Most system calls are wrapped so that a failure is logged in debug builds and a fallback
 * value is returned instead of an exception. The nested DayGate combines the install time with a
 * timestamp in a KeyValueStore: callers chain checkInFirstDay or checkInOtherDays, then read
 * isExpired, and call updateTimestamp to restart the interval.
 */
package net.brisarex.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.DebugFlags
import app.activity.BaseActivityDelegate
import app.device2.Logger
import app.prefs.AppConfig
import app.prefs.KeyValueStore
import com.module.libbase.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import net.app.AppState
import net.app.BaseApp
import kotlin.jvm.JvmStatic
import kotlin.math.abs

object CommonUtils {
    private const val TAG = "core.utils.common"

    /**
     * Version caches filled by the versionCode and versionName getters after their first
     * successful package lookup; null means not looked up yet or the lookup failed, so the next
     * read tries again.
     */
    private var cachedVersionCode: Int? = null
    private var cachedVersionName: String? = null
    /**
     * Seeded once from the clock when the object initializes and shared by every isRandomHit call.
     */
    private val random = Random(System.currentTimeMillis())

    private const val DATE_PATTERN = "yyyy-MM-dd"
    /**
     * Built once with the locale that is current at initialization and reused by
     * isFirstDayInstall, so a later locale change does not reach it.
     */
    @SuppressLint("ConstantLocale")
    private val dateFormat = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())

    /**
     * Always passes the BaseApp application context, so it gives the same answer as isMainProcess
     * with its default argument.
     */
    fun isMainProcessCurrent(): Boolean {
        return isMainProcess(BaseApp.get().applicationContext)
    }

    /**
     * Computed on the first call and stored in AppState.isMainProcess; later calls return the
     * stored flag whatever context they pass. Only a non-empty process name equal to the package
     * name counts as main, so a process named with a suffix after the package name gives false.
     */
    fun isMainProcess(context: Context = BaseApp.get().applicationContext): Boolean {
        if (AppState.isMainProcess == null) {
            val pn = ProcessUtils.getProcessName(context)
            AppState.isMainProcess = !TextUtils.isEmpty(pn) && pn == context.packageName
        }
        return AppState.isMainProcess!!
    }

    fun formatBytesCompact(size: Long): String {
        return OpenSourceCollections.humanReadableByteCountBinCompact(size)
    }

    /**
     * Divides by 1024 three times in float, so 1610612736 bytes gives 1.5, which is then formatted
     * to one decimal place.
     */
    fun formatGigabytesValue(size: Long): String {
        val f = size / 1024f / 1024f / 1024f
        return net.brisarex.CommonUtils.formatDecimal(f, 1)
    }

    /**
     * Puts the one-decimal value into the file_size_gbytes_fmt string resource.
     */
    fun formatGigabytes(size: Long): String {
        return net.brisarex.CommonUtils.getString(R.string.file_size_gbytes_fmt, formatGigabytesValue(size))
    }

    fun formatBytes(size: Long): String {
        return OpenSourceCollections.humanReadableByteCountBin(size)
    }

    /**
     * Process.myPid is read on first access and kept in AppState.pid; the non-null assertion holds
     * because the branch above fills it.
     */
    val currentPid: Int
        get() {
            val pid = AppState.pid
            if (pid == null) {
                AppState.pid = Process.myPid()
            }
            return AppState.pid!!
        }

    /**
     * Only ORIENTATION_PORTRAIT gives true; landscape, undefined orientation and unreadable
     * resources all give false.
     */
    val isPortrait: Boolean
        get() {
            var result = false
            try {
                val resources = BaseApp.get().resources
                val configuration = resources.configuration
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    result = true
                }
            } catch (e: Exception) {
                if (DebugFlags.DEBUG) {
                    Logger.error(TAG, "isPortrait: ERROR", e)
                }
            }
            return result
        }

    /**
     * Debug-only check that compares the current thread with the main looper's thread and throws
     * IllegalStateException through assertTrueWithMessage when they differ; release builds do
     * nothing.
     */
    fun assertOnMainThread() {
        if (DebugFlags.DEBUG) {
            assertTrueWithMessage(
                Thread.currentThread() == Looper.getMainLooper().thread,
                "Not on main thread. current = " + Thread.currentThread()
            )
        }
    }

    /**
     * Mirror of assertOnMainThread: in debug builds it throws when called on the main thread.
     */
    fun assertOffMainThread() {
        if (DebugFlags.DEBUG) {
            assertTrueWithMessage(
                Thread.currentThread() != Looper.getMainLooper().thread,
                "On main thread. current = " + Thread.currentThread()
            )
        }
    }

    fun isAppVisible(): Boolean {
        return AppState.isAppVisible
    }

    /**
     * Returns the fallback for null or empty text and for text that toInt rejects: "12" gives 12,
     * while "12a" or "" gives or. The exception is swallowed and logged only in debug builds.
     */
    fun parseIntOr(numberStr: String?, or: Int): Int {
        var result = or
        try {
            if (!TextUtils.isEmpty(numberStr)) {
                result = numberStr!!.toInt()
            }
        } catch (e: Exception) {
            if (DebugFlags.DEBUG) {
                Logger.error(TAG, "ERROR", e)
            }
        }

        return result
    }

    fun assertTrue(condition: Boolean) {
        if (DebugFlags.DEBUG) {
            assertTrueWithMessage(condition, "Error!")
        }
    }

    fun assertTrueWithMessage(condition: Boolean, errMsg: String?) {
        if (DebugFlags.DEBUG) {
            assertTrueOrThrow(condition, errMsg, null)
        }
    }

    fun assertTrueWithException(condition: Boolean, e: Exception?) {
        if (DebugFlags.DEBUG) {
            assertTrueOrThrow(condition, "Error!", e)
        }
    }

    /**
     * Every assert helper ends here; the DebugFlags.DEBUG test means release builds never throw,
     * even on a false condition. The passed exception becomes the cause of the thrown one.
     */
    fun assertTrueOrThrow(condition: Boolean, errMsg: String?, e: Exception?) {
        if (DebugFlags.DEBUG && !condition) {
            throw IllegalStateException(errMsg, e)
        }
    }

    /**
     * Alive here means only that the delegate's activity is not finishing.
     */
    fun isActivityHolderAlive(activityHolder: BaseActivityDelegate): Boolean {
        val activity = activityHolder.getActivity()
        return !activity.isFinishing
    }

    /**
     * False for a null view or for a view whose context is not itself an Activity; wrapped
     * contexts are not unwrapped here, unlike in findActivity.
     */
    fun isViewActivityAlive(view: View?): Boolean {
        var result = false
        val context = view?.context
        if (context is Activity) {
            result = isActivityAlive(context)
        }
        return result
    }

    fun isActivityAlive(activity: Activity): Boolean {
        return !activity.isFinishing
    }

    /**
     * Needs the fragment attached, hosted by an activity, and that activity not finishing;
     * isFragmentUsable forwards here.
     */
    fun isFragmentAlive(fragment: Fragment): Boolean {
        return !fragment.isDetached && fragment.activity != null && !fragment.activity!!.isFinishing
    }

    /**
     * On API 23 and later reads isDeviceSecure, before that the deprecated isKeyguardSecure; any
     * failure gives false.
     */
    fun isKeyguardSecure(context: Context): Boolean {
        var isSecure = false
        try {
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            isSecure = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyguardManager.isDeviceSecure
            } else {
                @Suppress("DEPRECATION")
                keyguardManager.isKeyguardSecure
            }
        } catch (e: Exception) {
            if (DebugFlags.DEBUG) {
                Logger.error(TAG, "isScreenOff: ERROR", e)
            }
        }

        return isSecure
    }

    /**
     * Fills metrics from the default display through the deprecated getMetrics; on failure it
     * returns 100 by 100 pixels so callers never see zero width or height.
     */
    fun getDisplayMetrics(context: Context): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            @Suppress("DEPRECATION")
            display.getMetrics(displayMetrics)
        } catch (e: Exception) {
            if (DebugFlags.DEBUG) {
                Logger.error(TAG, "getRealDisplayMetrics: ERROR", e)
            }
            displayMetrics.widthPixels = 100
            displayMetrics.heightPixels = 100
        }
        return displayMetrics
    }

    /**
     * Same as getDisplayMetrics but through getRealMetrics, which includes the areas taken by
     * system bars; same 100 by 100 fallback.
     */
    fun getRealDisplayMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getRealMetrics(metrics)
        } catch (e: Exception) {
            if (DebugFlags.DEBUG) {
                Logger.error(TAG, "getRealDisplayMetrics: ERROR", e)
            }
            metrics.widthPixels = 100
            metrics.heightPixels = 100
        }
        return metrics
    }

    /**
     * Non-Activity contexts such as the application context need FLAG_ACTIVITY_NEW_TASK, which is
     * added in place to every intent, so the caller's intents are changed. Any launch error gives
     * false instead of an exception.
     */
    @JvmStatic
    fun startActivitiesSafe(context: Context, intents: Array<Intent>): Boolean {
        try {
            if (context !is Activity) {
                for (intent in intents) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivities(intents)
            return true
        } catch (e: Exception) {
            if (DebugFlags.DEBUG) {
                Logger.error(TAG, "ERROR", e)
            }
        }

        return false
    }

    /**
     * Same flag rule as startActivitiesSafe for one intent, which is also changed in place; false
     * on any launch error.
     */
    @JvmStatic
    fun startActivitySafe(context: Context, intent: Intent): Boolean {
        if (DebugFlags.DEBUG) {
            Logger.debug(TAG, "startActivitySafe() called  with: context = [$context], intent = [$intent]")
        }
        try {
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            if (DebugFlags.DEBUG) {
                Logger.error(TAG, "ERROR", e)
            }
        }

        return false
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true without asking.
     */
    fun hasPermission(context: Context, perm: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, perm)
    }

    /**
     * Stops at the first missing permission; an empty array gives true.
     */
    fun hasPermissions(context: Context, perms: Array<String>): Boolean {
        for (perm in perms) {
            if (!hasPermission(context, perm)) {
                return false
            }
        }
        return true
    }

    /**
     * Only PERMISSION_DENIED fails, so an empty array counts as all granted; below API 23 the
     * results are not examined.
     */
    fun isAllGranted(grants: IntArray): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        for (result in grants) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    fun isFragmentUsable(fragment: Fragment): Boolean {
        return isFragmentAlive(fragment)
    }

    fun isOwnLockerShowing(): Boolean {
        if (DebugFlags.DEBUG) {
            Logger.debug(TAG, "isShowingOwnLockerActivity() called ")
        }
        return AppState.isShowingOwnLocker
    }

    /**
     * Three outcomes: true or false from PowerManager.isScreenOn, or null when the lookup throws.
     * The error is also sent to the app's error reporter in every build.
     */
    fun isScreenOnSafe(context: Context): Boolean? {
        var screenOn: Boolean? = null
        try {
            screenOn = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isScreenOn
        } catch (e: Throwable) {
            BaseApp.component().errorReporter().report(e)
            if (DebugFlags.DEBUG) {
                Logger.error(TAG, "[ERROR]", e)
            }
        }
        return screenOn
    }

    /**
     * From API 29 on, reports full-screen gestures when the screen is longer than 16:9 and the
     * bottom gesture inset is below dpToPx(40). For example, 1080 by 2340 gives a ratio of about
     * 2.17, above 1.78. Earlier versions always give false.
     */
    private fun isUsingFullScreenGesture(context: Context, insets: WindowInsets): Boolean {
        if (DebugFlags.DEBUG) {
            Logger.debug(TAG, "isUsingFullScreenGesture() called  with: insets = [$insets]")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val realMetrics = getRealDisplayMetrics(context)

            val screenRatio =
                Math.max(realMetrics.widthPixels, realMetrics.heightPixels).toFloat() / Math.min(realMetrics.widthPixels, realMetrics.heightPixels)
            return screenRatio > (16.0f / 9) && insets.systemGestureInsets.bottom < net.brisarex.CommonUtils.dpToPx(40)
        }
        return false
    }

    fun isNullOrEmpty(str: String?): Boolean {
        return str == null || str.isEmpty()
    }

    /**
     * An interval of zero or less never expires. Otherwise it expires when the clock is before
     * start or more than interval has passed: start 1000 and interval 500 give true at 1600 (diff
     * 600) and false at 1400.
     */
    fun isIntervalExpired(start: Long, interval: Long): Boolean {
        val diff = System.currentTimeMillis() - start
        return interval > 0 && (diff < 0 || diff > interval)
    }

    /**
     * Reads one theme attribute; a defaultValue of 0 is passed as 0, any other value goes through
     * dimenToPx first. The typed array is recycled before returning.
     */
    fun getThemeDimensionPixelSize(context: Context, @AttrRes attrValue: Int, @Dimension defaultValue: Int): Int {
        val array = context.obtainStyledAttributes(intArrayOf(attrValue))
        val result = array.getDimensionPixelSize(
            0,
            if (defaultValue == 0) 0 else net.brisarex.CommonUtils.dimenToPx(defaultValue)
        )
        array.recycle()
        return result
    }

    /**
     * The fallback color is resolved from the ColorRes with the theme-less getColor; the typed
     * array is recycled the same way.
     */
    @ColorInt
    fun getThemeColor(context: Context, @AttrRes attrValue: Int, @ColorRes defaultValue: Int): Int {
        val array = context.obtainStyledAttributes(intArrayOf(attrValue))
        val result = array.getColor(0, context.resources.getColor(defaultValue))
        array.recycle()
        return result
    }

    /**
     * Follows baseContext links until it reaches an Activity; a context that is neither an
     * Activity nor a ContextWrapper ends the loop with null.
     */
    @JvmStatic
    fun findActivity(view: View): Activity? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    /**
     * Cached in AppState.firstInstallTime after the first successful lookup; a failed lookup
     * stores nothing and returns 0, so the next call tries again.
     */
    fun getFirstInstallTime(context: Context): Long {
        if (AppState.firstInstallTime == null) {
            try {
                val pm = context.applicationContext.packageManager
                val pi = pm.getPackageInfo(context.packageName, 0)
                val firstInstallTime = pi.firstInstallTime
                AppState.firstInstallTime = firstInstallTime
                if (DebugFlags.DEBUG) {
                    Logger.debug(TAG, "isBrandNewUser() first install time : $firstInstallTime")
                }
            } catch (e: Exception) {
                if (DebugFlags.DEBUG) {
                    Logger.error(TAG, "isBrandNewUser: ERROR", e)
                }
            }
        }
        return AppState.firstInstallTime ?: 0L
    }

    /**
     * Not cached: package info is read on each call. A zero or negative lastUpdateTime counts as
     * new; otherwise install 5000 and update 6500 differ by 1500 ms, under 3000, so the user is
     * new. Any failure gives false.
     */
    fun isBrandNewUser(context: Context): Boolean {
        if (DebugFlags.DEBUG) {
            Logger.debug(TAG, "isBrandNewUser() called with: context = [$context]")
        }
        try {
            val pm = context.applicationContext.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            val firstInstallTime = pi.firstInstallTime
            val lastUpdateTime = pi.lastUpdateTime
            if (DebugFlags.DEBUG) {
                Logger.debug(
                    TAG,
                    "isBrandNewUser() first install time : $firstInstallTime last update time :$lastUpdateTime"
                )
            }
            return if (lastUpdateTime <= 0) {
                true
            } else abs(firstInstallTime - lastUpdateTime) < 3000
        } catch (e: Exception) {
            if (DebugFlags.DEBUG) {
                Logger.error(TAG, "isBrandNewUser: ERROR", e)
            }
        }

        return false
    }

    /**
     * Reads the deprecated int versionCode; a failed lookup returns 0 and leaves the cache empty,
     * so later reads try again.
     */
    val versionCode: Int
        get() {
            if (cachedVersionCode != null) {
                return cachedVersionCode!!
            }
            var result = 0
            try {
                val ctx = BaseApp.get()
                val pi = ctx.applicationContext.packageManager.getPackageInfo(ctx.packageName, 0)
                result = pi.versionCode
                cachedVersionCode = result
                if (DebugFlags.DEBUG) {
                    Logger.debug(TAG, "Vc: $result")
                }
            } catch (e: Throwable) {
                if (DebugFlags.DEBUG) {
                    Logger.error(TAG, "ERROR", e)
                }
            }
            return result
        }

    /**
     * Returns "" on failure; a null versionName makes the non-null assertion throw, and that is
     * caught below too. Only a successful name is cached.
     */
    val versionName: String?
        get() {
            if (cachedVersionName != null) {
                return cachedVersionName
            }
            var result: String? = ""
            try {
                val ctx = BaseApp.get()
                val pi = ctx.applicationContext.packageManager.getPackageInfo(ctx.packageName, 0)
                val name: String = pi.versionName!!
                result = name
                cachedVersionName = result
                if (DebugFlags.DEBUG) {
                    Logger.debug(TAG, "Vn: $result")
                }
            } catch (e: Throwable) {
                if (DebugFlags.DEBUG) {
                    Logger.error(TAG, "ERROR", e)
                }
            }
            return result
        }

    /**
     * Can only set AppState.isUsingFullScreenGesture to true; a later false result leaves the flag
     * as it was.
     */
    fun onApplyWindowInsets(context: Context, insets: WindowInsets) {
        val result = isUsingFullScreenGesture(context, insets)
        if (result) {
            if (DebugFlags.DEBUG) {
                Logger.info(TAG, "onApplyWindowInsets: is using full screen gesture!")
            }
            AppState.isUsingFullScreenGesture = true
        }
    }

    @SuppressLint("InflateParams")
    fun showToast(context: Context, str: String, isLong: Boolean = false) {
        Toast.makeText(context, str, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns true when the default display is on (or in VR mode on API 26+).
     */
    fun isDisplayOn(context: Context): Boolean {
        // If the display query throws, the error is reported and the answer comes from
        // isScreenOnSafe, where a null result counts as off.
        return try {
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val state = display.state
            if (Build.VERSION.SDK_INT >= 26) state == Display.STATE_ON || state == Display.STATE_VR else state == Display.STATE_ON
        } catch (e: Throwable) {
            BaseApp.component().errorReporter().report(e)
            if (DebugFlags.DEBUG) {
                Logger.error(TAG, "[ERROR]", e)
            }
            isScreenOnSafe(context) == true
        }
    }

    /**
     * Each call builds a new DayGate with fresh check state; gates given the same key read and
     * write the same stored timestamp.
     */
    fun createDayGate(key: String, store: KeyValueStore = AppConfig.appPrefs): DayGate {
        return DayGate(key, store)
    }

    /**
     * One Rect reused by drawableToBitmap to hold the drawable's bounds while it draws.
     */
    private val savedBounds = Rect()
    /**
     * Renders into a square ARGB_8888 bitmap of reqSize pixels; the bounds are set to the whole
     * bitmap for the draw and then restored, so the caller's drawable keeps its layout.
     */
    fun drawableToBitmap(drawable: Drawable, reqSize: Int): Bitmap {
        val result = Bitmap.createBitmap(reqSize, reqSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val myDrawable = drawable.mutate()
        val bounds = myDrawable.bounds
        savedBounds.set(bounds)
        myDrawable.setBounds(0, 0, reqSize, reqSize)
        myDrawable.draw(canvas)
        myDrawable.bounds = savedBounds
        return result
    }

    /**
     * Same square render, but the drawable is left with the new bounds; if setBounds throws, the
     * error is logged and the draw goes ahead with the old bounds.
     */
    fun drawableToBitmapSafe(drawable: Drawable, reqSize: Int): Bitmap {
        val result = Bitmap.createBitmap(reqSize, reqSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val myDrawable = drawable.mutate()
        try {
            myDrawable.setBounds(0, 0, reqSize, reqSize)
        } catch (e: Exception) {
            if (DebugFlags.DEBUG) {
                Logger.error(TAG, "drawable2Bitmap: ", e)
            }
        }

        myDrawable.draw(canvas)
        return result
    }

    /**
     * Falls back to the English language code when the default locale can't be read; the error is
     * logged in every build.
     */
    fun getLanguage(): String {
        try {
            val locale = Locale.getDefault()
            return locale.language
        } catch (e: Exception) {
            Log.e(TAG, "ERROR", e)
        }

        val locale = Locale.ENGLISH
        return locale.language
    }

    /**
     * Check installed time, check whether it is first install today
     *
     * @param installTimeMillis install time in milliseconds
     * @return result
     */
    fun isFirstDayInstall(installTimeMillis: Long): Boolean {
        val installTime = dateFormat.format(Date(installTimeMillis))
        val now = dateFormat.format(Date(System.currentTimeMillis()))
        val result = installTime == now
        if (DebugFlags.DEBUG) {
            Log.d(TAG, "isFirstDayInstall() returned: result = $result, install = $installTime, now = $now")
        }
        return result
    }

    // rate Up to 100, in range [0, 100]
    fun isRandomHit(percent: Int): Boolean {
        if (DebugFlags.DEBUG && (percent < 0 || percent > 100)) {
            throw RuntimeException("BUG!")
        }
        // Each of the 100 values is equally likely, so percent 30 hits on 0 to 29, about 30 calls
        // in 100.
        val value = random.nextInt(100) // [0, 99]
        // A hit needs value below percent: percent 0 never hits, 100 always does.
        // Out-of-range percent throws only in debug builds.
        return percent > value
    }

    /**
     * Checks whether the timestamp stored under [key] has expired, using one interval
     * during the first day after install and another on later days.
     */
    class DayGate(private val key: String, private val store: KeyValueStore) {

        /**
         * Fixed at construction; an unavailable install time reads as 0, so the first-day window
         * counts as over and only checkInOtherDays can fire.
         */
        private val installTime: Long
        /**
         * Set by either check method; reading isExpired before any check throws in debug builds.
         */
        private var checked = false
        /**
         * Records which check fired, one day or Long.MAX_VALUE; the assertTrue calls require that
         * only one check sets it.
         */
        private var expireAt: Long = 0
        /**
         * Once true it stays true for this gate, and later checks skip their tests.
         */
        private var expired = false

        init {
            installTime = CommonUtils.getFirstInstallTime(BaseApp.get())
        }

        /**
         * Fires only when no earlier check fired, the install is less than a day old, and the
         * stored timestamp is older than expiredAt. A missing key reads as 0, so any positive
         * expiredAt counts as expired. checked is set first so that reading isExpired in the
         * condition does not throw.
         */
        fun checkInFirstDay(expiredAt: Long): DayGate {
            checked = true
            if (!isExpired && !isIntervalExpired(installTime, net.brisarex.CommonUtils.daysToMillis(1)) && isIntervalExpired(store.getLong(key, 0), expiredAt)) {
                if (DebugFlags.DEBUG) {
                    Logger.info(TAG, "inFirstDay: expire in first day!")
                }
                expired = true
                CommonUtils.assertTrue(expireAt == 0L)
                expireAt = net.brisarex.CommonUtils.daysToMillis(1)
            }
            return this
        }

        /**
         * Mirror for installs older than one day. Chaining checkInFirstDay(a).checkInOtherDays(b)
         * applies a on day one and b afterwards, and at most one of them sets expired.
         */
        fun checkInOtherDays(expiredAt: Long): DayGate {
            checked = true
            if (!isExpired && isIntervalExpired(installTime, net.brisarex.CommonUtils.daysToMillis(1)) && isIntervalExpired(store.getLong(key, 0), expiredAt)) {
                if (DebugFlags.DEBUG) {
                    Logger.info(TAG, "inOtherDays: expire in other days!")
                }
                expired = true
                CommonUtils.assertTrue(expireAt == 0L)
                expireAt = Long.MAX_VALUE
            }
            return this
        }

        /**
         * Stores the current time under key for later gates; it does not clear expired on this
         * gate.
         */
        fun updateTimestamp() {
            val now = System.currentTimeMillis()
            if (DebugFlags.DEBUG) {
                Logger.info(TAG, "updateTimestamp: update key = $key, value = $now")
            }
            store.putLong(key, now)
        }

        val isExpired: Boolean
            get() {
                if (DebugFlags.DEBUG && !checked) {
                    throw IllegalStateException("Non of the xxxDay[s]() API had been called!")
                }
                return expired
            }
    }
}
