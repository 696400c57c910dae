/*
 * Gives default click, page-show and event-data logging, built on the logEvent overloads so that a
 * chain routes them like any other event.
 */
package app.analytics

import app.device2.Logger
import app.core.DebugFlags
import app.realtime.RtEvent
import kotlin.math.abs

abstract class BaseEventLogger : EventLogger {
    override fun logClick(target: String, params: EventParams?) {
        // Every click emits two events: a total_click counter without params, then the target
        // event. For example, logClick("buy") logs "total_click" and then "buy".
        logEvent(EventNames.TOTAL_CLICK)
        if (params != null) {
            logEvent(target, params)
        } else {
            logEvent(target)
        }
    }

    override fun logPageShow(pageInfo: PageInfo) {
        if (PageInfo.UNKNOWN_PAGE_NAME == pageInfo.name) {
            if (DebugFlags.DEBUG) {
                Logger.warn(LoggerTags.loggerTag, "logPageShow: current page marked as DEPENDS_ON_CHILD, ignored. page = $pageInfo")
            }
            return
        }
        // The page id is the absolute value of pageInfo.hashCode() in decimal, e.g. hashCode -42
        // gives id "42".
        logEvent(
            EventNames.PAGE_SHOW,
            EventParams()
                .withName(pageInfo.name)
                .withId(abs(pageInfo.hashCode()).toString())
        )
    }

    override fun logEventData(eventData: RtEvent) {}
}
