/*
 * Runs analytics loggers as a chain. Each node handles a call in its own on* hook and then passes
 * the same call to its successor. chain() adds new loggers at the tail. Only the node with no
 * successor writes the debug trace, so each dispatched call is traced once per chain. Subclasses
 * implement the four abstract hooks and can use hasNext() to act on their position in the chain.
 */
package app.analytics

import android.app.Activity
import androidx.annotation.CallSuper
import app.core.DebugFlags
import app.device2.Logger

abstract class AbstractEventLogger : BaseEventLogger() {
    /**
     * Successor in the chain; null marks this node as the tail.
     */
    private var next: EventLogger? = null

    final override fun chain(eventLogger: EventLogger) {
        if (!hasNext()) {
            if (DebugFlags.DEBUG) {
                Logger.debug(ChainLogTags.chainTag, "chain() called  with: eventLogger = [$eventLogger]")
            }
        }
        // Only the immediate successor is compared, but the call recurses down the chain. So a
        // logger already linked somewhere after this node is caught by its predecessor. Example:
        // with A→B, A.chain(C) links B→C; a second A.chain(C) finds B.next == C and returns.
        if (next == eventLogger) {
            if (DebugFlags.DEBUG) {
                Logger.warn(ChainLogTags.chainTag, "chain: duplicated chaining!")
            }
            return
        }
        if (next != null) {
            next!!.chain(eventLogger)
        } else {
            next = eventLogger
        }
    }

    override fun logActivityPause(activity: Activity) {
        if (!hasNext()) {
            if (DebugFlags.DEBUG) {
                Logger.info(ChainLogTags.chainTag, "logActivityPause() called  with: baseActivity = [$activity]")
            }
        }
        // The own hook runs before forwarding, so handlers run from head to tail. An exception
        // thrown by a hook keeps later loggers from seeing the call.
        onLogActivityPause(activity)
        next?.logActivityPause(activity)
    }

    override fun logActivityResume(activity: Activity) {
        if (!hasNext()) {
            if (DebugFlags.DEBUG) {
                Logger.info(ChainLogTags.chainTag, "logActivityResume() called  with: baseActivity = [$activity]")
            }
        }
        onLogActivityResume(activity)
        next?.logActivityResume(activity)
    }

    @CallSuper
    final override fun logEvent(event: String, params: EventParams) {
        if (!hasNext()) {
            if (DebugFlags.DEBUG) {
                Logger.info(
                    ChainLogTags.chainTag,
                    "logEvent() called  with: event = [" + event + "], params = [" + params
                        + "], thread = " + Thread.currentThread()
                )
            }
        }
        onLogEvent(event, params)
        next?.logEvent(event, params)
    }

    @CallSuper
    final override fun logEvent(event: String) {
        if (!hasNext()) {
            if (DebugFlags.DEBUG) {
                Logger.info(
                    ChainLogTags.chainTag,
                    "logEvent() called  with: event = [" + event + "], thread = " + Thread.currentThread()
                )
            }
        }
        // This variant reaches the hooks with null params, while the successor still receives the
        // one-argument overload.
        onLogEvent(event, null)
        next?.logEvent(event)
    }

    @CallSuper
    final override fun reportError(e: Throwable) {
        if (!hasNext()) {
            if (DebugFlags.DEBUG) {
                Logger.debug(ChainLogTags.chainTag, "reportError() called  with: e = [$e]")
            }
        }
        onReportError(e)
        next?.reportError(e)
    }

    protected fun hasNext(): Boolean {
        return next != null
    }

    abstract fun onLogActivityPause(activity: Activity)
    abstract fun onLogActivityResume(activity: Activity)
    abstract fun onLogEvent(event: String, params: EventParams?)
    abstract fun onReportError(e: Throwable)
}
