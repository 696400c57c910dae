/*
 * Stamps every outgoing event with one fixed source and posts it to the bus, so subscribers
 * filtering on that source receive it. When DEBUG is on, each post is logged.
 */
package net.brisarex.bus

import app.core.DebugFlags.DEBUG
import app.device2.Logger

class BusEventEmitter(private val bus: EventBus, private val source: BusEvent.EventSource) {



    fun post(event: Int, param: Any ? = null) {
        val busEvent = BusEvent.of(event,param).setSource(source)
        if (DEBUG)Logger.debug(LOGTAG, "post() called  with: busEvent = [${busEvent}]")
        bus.post(busEvent)
    }

    override fun toString(): String {
        return if (DEBUG) {
            "BusEventEmitter(eventBus=$bus, source=$source)"
        }
        else super.toString()
    }
}

private const val LOGTAG = "core.bus.emitter"
