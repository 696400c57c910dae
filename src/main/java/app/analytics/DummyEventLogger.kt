/*
 * A chain node whose hooks only write warnings in debug builds and otherwise drop the calls.
 * AbstractEventLogger still forwards every call to any chained successor.
 */
package app.analytics

import android.app.Activity
import app.core.DebugFlags
import app.device2.Logger
import app.realtime.EventQueue
import app.realtime.RtEvent

class DummyEventLogger : AbstractEventLogger() {

    /**
     * Unlike the base no-op, this queues the raw event on EventQueue and then runs only this
     * node's onLogEvent hook. The event is not passed down the chain.
     */
    override fun logEventData(event: RtEvent) {
        EventQueue.enqueue(event)
        onLogEvent(event.eventName, event.eventParams)
    }

    override fun onReportError(e: Throwable) {
        if (DebugFlags.DEBUG) {
            Logger.warn(DummyLogTags.dummyTag, "onReportError() called  with: e = [$e]")
        }
    }

    override fun onLogActivityPause(activity: Activity) {
        if (DebugFlags.DEBUG) {
            Logger.warn(DummyLogTags.dummyTag, "onLogActivityPause() called  with: baseActivity = [$activity]")
        }
    }

    override fun onLogActivityResume(activity: Activity) {
        if (DebugFlags.DEBUG) {
            Logger.warn(DummyLogTags.dummyTag, "onLogActivityResume() called  with: baseActivity = [$activity]")
        }
    }

    override fun onLogEvent(
        event: String,
        params: EventParams?,
    ) {
        if (DebugFlags.DEBUG) {
            Logger.warn(
                DummyLogTags.dummyTag,
                "onLogEvent() called  with: event = [" + event + "], params = [" + params + "] IGNORED! this is a dummy logger!"
            )
        }
    }
}
