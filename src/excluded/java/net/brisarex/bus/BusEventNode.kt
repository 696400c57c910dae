/*
 * A bus subscriber with no lifecycle tie. A flag guards register() and unregister(), so repeated
 * calls do nothing. Events arrive on the main thread and reach the callback only if no source is
 * set or the event's source matches.
 */
package net.brisarex.bus

import androidx.annotation.Keep
import app.core.DebugFlags.DEBUG
import app.device2.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BusEventNode(private val bus: EventBus, private val callback: (BusEvent) -> Unit):BusSubscriber {

    private var registered = false
    override var name: String? = null
    private var source: BusEvent.EventSource? = null

    override fun withSource(source: BusEvent.EventSource): BusSubscriber {
        this.source = source
        return this
    }



    override fun register() {
        if (!registered) {
            bus.register(this)
            registered = true
        }
    }

    override fun unregister() {
        if (registered) {
            bus.unregister(this)
            registered = false
        }
    }



    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusEvent) {
        if (DEBUG)Logger.debug(LOGTAG,"[${name ?: "n/a"}]onEvent() called  with: event = [${event}]")
        // When no source is set, nothing is filtered; calling withSource narrows delivery from
        // then on.
        if( this.source == null || event.source == this.source ){
            this.callback(event)
        }

    }

}

private const val LOGTAG = "eventbus.node"
