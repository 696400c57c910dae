/*
 * Contract shared by the analytics loggers: lifecycle, event, error, page and click reporting.
 * chain() links a further logger that receives the same calls.
 */
package app.analytics

import android.app.Activity
import app.realtime.RtEvent

interface EventLogger {
    fun chain(eventLogger: EventLogger)
    fun logActivityPause(activity: Activity)
    fun logActivityResume(activity: Activity)
    fun logEvent(event: String, params: EventParams)
    fun logEvent(event: String)
    fun reportError(e: Throwable)
    fun logPageShow(pageInfo: PageInfo)
    fun logClick(target: String, params: EventParams? = null)
    fun logEventData(eventData: RtEvent)
}
