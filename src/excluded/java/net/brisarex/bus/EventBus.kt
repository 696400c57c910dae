/*
 * Wraps one freshly built greenrobot EventBus and logs each call in debug builds. Int posts wrap
 * their arguments with BusEvent.of and pass them to post(BusEvent); register and unregister hand
 * targets straight through.
 */
package net.brisarex.bus

import app.core.DebugFlags.DEBUG
import app.device2.Logger

class EventBus {

    /**
     * This is separate from the library's default bus, so only targets registered here get these
     * posts.
     */
    private val bus = org.greenrobot.eventbus.EventBus.builder().build()



    /**
     * These int-based posts never call setSource, unlike BusEventEmitter.post().
     */
    fun post(event: Int) {
        if (DEBUG) Logger.debug(LOGTAG, "post() called  with: event = [${event}]")
        val ev = BusEvent.of(event)
        post(ev)
    }


    fun unregister(target: Any) {
        if (DEBUG) Logger.debug(LOGTAG, "unregister() called  with: target = [${target}]")
        bus.unregister(target)
    }

    fun post(event: Int, param: Any?) {
        if (DEBUG) Logger.debug(LOGTAG, "post() called  with: event = [${event}], param = [$param]")
        val ev = BusEvent.of(event, param)
        post(ev)
    }

    fun post(event: BusEvent) {
        if (DEBUG) Logger.debug(LOGTAG, "post() called  with: event = [${event}]")
        // Subscribers receive the event on the thread named in their @Subscribe annotation.
        bus.post(event)
    }

    fun register(target: Any) {
        if (DEBUG) Logger.debug(LOGTAG, "register() called  with: target = [${target}]")
        bus.register(target)
    }

}

private const val LOGTAG = "eventbus.core"
