/*
 * Models one realtime event as a numeric id, a name derived from that id and a mutable parameter
 * bag. toJson serializes the event as the params' JSON with the name added under KEY_EVENT_NAME.
 * The Factory overloads are the only way to construct an event, and they pre-fill the standard
 * parameter keys.
 */
package app.realtime

import app.core.DebugFlags as BuildConfig
import app.analytics.EventParams

class RtEvent private constructor(val eventId: Int, val eventName: String, val eventParams: EventParams) {

    override fun toString(): String {
        // Full contents are printed only in debug builds; otherwise the default identity string is
        // returned.
        if (BuildConfig.DEBUG) return "RtEvent(eventName='$eventName', eventParams=$eventParams)"
        return super.toString()
    }

    fun toJson(): String {
        val json = eventParams.toJson()
        // The name is written last, so it replaces any param already stored under KEY_EVENT_NAME.
        json.put(KEY_EVENT_NAME, eventName)
        return json.toString()
    }

    /**
     * Mutates this event's params and returns the same instance for chaining.
     */
    fun addParam(key: String, value: String): RtEvent {
        eventParams.putString(key, value)
        return this
    }

    companion object Factory {
        const val PAGE_SPLASH = "splash"
        const val PAGE_MAIN = "main"
        const val EVENT_SCENE_START = "scene_start"
        const val EVENT_SCENE_RESULT = "scene_result"
        const val PAGE_LOCKER = "locker"
        const val EVENT_CAPTURE_START = 888010
        const val EVENT_CAPTURE_END = 888020

        const val EVENT_CAPTURE_PAUSE = 888021
        const val EVENT_CAPTURE_RESUME = 888022

        const val EVENT_PAGE_SHOW_A = 888030
        const val EVENT_PAGE_SHOW_B = 888040
        const val EVENT_PAGE_SHOW = 900001

        const val RETENTION_DAY_1 = 999000
        const val RETENTION_DAY_2 = 999001
        const val RETENTION_DAY_5 = 999002
        const val RETENTION_DAY_15 = 999004
        const val RETENTION_DAY_30 = 999003

        const val RETENTION_WEEK_1 = 999005
        const val RETENTION_WEEK_2 = 999006
        const val RETENTION_WEEK_6 = 999007

        const val EVENT_SESSION_START = 886001
        const val EVENT_SESSION_END = 886002
        const val EVENT_SESSION_PAUSE = 886003

        /**
         * Short keys used inside the params and in the toJson output.
         */
        const val KEY_EVENT_NAME = "k1"
        const val KEY_INT_VALUE = "k2"
        const val KEY_STRING_VALUE = "k3"
        const val KEY_PAGE_NAME = "k4"
        const val KEY_EXTRA = "k5"
        const val KEY_PAGE_K6 = "k6"

        @JvmStatic
        fun create(eventId: Int): RtEvent {
            return RtEvent(eventId, buildName(eventId), EventParams())
        }

        @JvmStatic
        fun create(eventId: Int, intValue: Int, stringValue: String? = null): RtEvent {
            return RtEvent(
                eventId, buildName(eventId), EventParams()
                    .putInt(KEY_INT_VALUE, intValue)
                    .putString(KEY_STRING_VALUE, stringValue ?: "")
            )
        }

        @JvmStatic
        fun create(eventId: Int, pageName: String): RtEvent {
            return RtEvent(eventId, buildName(eventId), EventParams().putString(KEY_PAGE_NAME, pageName))
        }

        /**
         * The name is the id with an RT_ prefix, so 900001 becomes RT_900001.
         */
        fun buildName(id: Int) = "RT_$id"
    }

    /**
     * SOURCE retention means these marker annotations are dropped at compile time and have no
     * effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class EventId

    @Retention(AnnotationRetention.SOURCE)
    annotation class ParamKey

    @Retention(AnnotationRetention.SOURCE)
    annotation class PageName

    @Retention(AnnotationRetention.SOURCE)
    annotation class EventName
}
