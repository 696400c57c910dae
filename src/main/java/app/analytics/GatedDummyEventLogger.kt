/*
 * A dummy chain node like DummyEventLogger, except that each hook returns at once when another
 * logger is chained behind it. So its warnings appear only while it is the tail or stands alone.
 */
package app.analytics

import android.app.Activity
import app.core.DebugFlags
import app.device2.Logger

class GatedDummyEventLogger : AbstractEventLogger() {
    // Only reports while no other logger is chained after this one.
    override fun onReportError(e: Throwable) {
        // hasNext() is checked on every call, not once at construction. Chaining a logger later
        // silences this node from then on, while AbstractEventLogger still forwards each call to
        // that successor.
        if (hasNext()) return
        if (DebugFlags.DEBUG) {
            Logger.warn(
                DummyLogTags.dummyTag,
                "onReportError() called  with: e = [" + e + "]"
            )
        }
    }

    override fun onLogActivityPause(activity: Activity) {
        if (hasNext()) return
        if (DebugFlags.DEBUG) {
            Logger.warn(
                DummyLogTags.dummyTag,
                "onLogActivityPause() called  with: baseActivity = [" + activity + "]"
            )
        }
    }

    override fun onLogActivityResume(activity: Activity) {
        if (hasNext()) return
        if (DebugFlags.DEBUG) {
            Logger.warn(
                DummyLogTags.dummyTag,
                "onLogActivityResume() called  with: baseActivity = [" + activity + "]"
            )
        }
    }

    override fun onLogEvent(
        event: String,
        params: EventParams?,
    ) {
        if (hasNext()) return

        if (DebugFlags.DEBUG) {
            Logger.warn(
                DummyLogTags.dummyTag,
                "onLogEvent() called  with: event = [" + event + "], params = [" + params + "] IGNORED! this is a dummy logger!"
            )
        }
    }
}
