/*
 * Abstract base that, once init() runs, receives the lifecycle events of every activity in the
 * application and becomes the single instance returned by adManager. Each create, start, resume,
 * pause, stop and destroy event is passed to the adapter first and then logged in debug builds.
 * The companion holds state shared across the process: timing stamps, status flags,
 * caller-supplied callbacks and a name-keyed registry of ad id configs. init() must run before
 * adManager is read, or the getter throws.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.core.DebugFlags.DEBUG
import app.device2.Logger
import net.app.LifecycleCallbacksAdapter
import net.brisarex.utils.CommonUtils

abstract class AdManager : LifecycleCallbacksAdapter() {
    /**
     * Per-instance switch; while it is false, canShowHomeBackAd returns false whatever the timing.
     */
    var homeBackEnabled = true

    /**
     * Registry entry keyed by name; idTypeResId is 99 unless a value is given.
     */
    data class AdIdConfig(
        val name: String,
        val idArrayResId: Int,
        val idTypeResId: Int = 99
    )
    companion object {
        /**
         * Stamp that canShowHomeBackAd checks against a 2,000 ms interval; it starts at 0.
         */
        var lastAdTime = 0L
        var lastShowTime = 0L
        var enabled = true
        var adPaused = false
        var adLoaded = false
        var adShowing = false
        var adClickable = false
        var adClosed = false
        var adSkipped = false
        var activityCallback: ((activity: Activity, forceShow:Boolean) -> Unit)? = null
        var activityPredicate: ((activity: Activity) -> Boolean)? = null
        var activityFilter: ((activity: Activity) -> Boolean)? = null
        var resultCallback: ((success: Boolean) -> Unit)? = null
        private var instance: AdManager? = null
        /**
         * Synchronized on the companion; throws NullPointerException until init() has stored an
         * instance.
         */
        @get:Synchronized
        val adManager: AdManager
            get() = instance ?: throw NullPointerException()

        private val adConfigs = LinkedHashMap<String, AdIdConfig>()
        /**
         * A second config with an existing name replaces the first one and keeps that name's
         * original position in the map's insertion order.
         */
        fun registerAdConfig(adIdConfig: AdIdConfig) {
            if (DEBUG) Logger.debug(TAG, "registerNativeAd() called  with: adIdConfig = [$adIdConfig]", RuntimeException())
            adConfigs[adIdConfig.name] = adIdConfig
        }

        fun resolveAdId(name:String): String {
            return ""
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        if (DEBUG) Logger.debug(TAG, "onActivityCreated() called  with: activity = [$activity@${activity.taskId}]" + ", savedInstanceState = [" + savedInstanceState + "]")
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        if (DEBUG) Logger.debug(TAG, "onActivityStarted() called  with: activity = [" + activity + "@" + activity.taskId + "]")
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        if (DEBUG) Logger.debug(TAG, "onActivityResumed() called  with: activity = [" + activity + "@" + activity.taskId + "]")
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        if (DEBUG) Logger.debug(TAG, "onActivityPaused() called  with: activity = [" + activity + "@" + activity.taskId + "]")
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        if (DEBUG) Logger.debug(TAG, "onActivityStopped() called  with: activity = [" + activity + "@" + activity.taskId + "]")
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        if (DEBUG) Logger.debug(TAG, "onActivityDestroyed() called  with: activity = [" + activity + "@" + activity.taskId + "]")
    }

    fun canShowHomeBackAd(): Boolean {
        // The result is true only when both this interval check on lastAdTime and homeBackEnabled
        // hold.
        val timeout = CommonUtils.isIntervalExpired(lastAdTime, 2_000L)
        if (DEBUG) Logger.debug(TAG, "canShowHomeBackAd::get() called " + "field = " + homeBackEnabled + ", timestamp = " + lastAdTime + ", timeout = " + timeout)
        return homeBackEnabled && timeout
    }

    /**
     * A subclass that overrides this must call super, because only this method registers the
     * callbacks and stores the instance.
     */
    open fun init(app: Application) {
        if (DEBUG) Logger.debug(TAG, "init() called  with: app = [" + app + "]")
        // A second init() fails here (the assert in debug builds, the return in release) before
        // registering callbacks. The instance is published last, after registration.
        CommonUtils.assertTrue(instance == null)
        if (instance != null) return
        app.registerActivityLifecycleCallbacks(this)
        instance = this
    }
}
