/*
 * A bus subscriber that is optionally bound to a lifecycle owner. register() adds a lifecycle
 * observer to the owner and joins the bus; unregister() undoes both, and one flag makes repeat
 * calls do nothing. When the owner reaches onDestroy, the subscriber leaves the bus. Events arrive
 * on the main thread and reach the callback only if no source is set or the event's source
 * matches.
 */
package net.brisarex.bus

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import app.core.DebugFlags.DEBUG
import app.activity.LifecycleCallbacks
import com.android.app.BusLifecycleObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TheBusEventObserver(
    private val context: Context,
    private val owner: LifecycleOwner?,
    private val bus: EventBus,
    private val callback: (BusEvent) -> Unit,
    // In debug builds, records where the observer was created
    private val error: Throwable? = if (DEBUG) RuntimeException() else null,
) : LifecycleCallbacks, BusSubscriber {

    /**
     * Wraps this object so the owner's lifecycle events reach the callbacks below; register() adds
     * it to the owner and unregister() removes it.
     */
    private val lifecycleObserver = BusLifecycleObserver(this)

    private var registered = false
    override var name: String? = null
    private var source: BusEvent.EventSource? = null

    override fun withSource(source: BusEvent.EventSource): BusSubscriber {
        this.source = source
        return this
    }

    override fun register() {
        if (!registered) {
            // With a null owner, only the bus registration happens, so the caller must call
            // unregister() explicitly for cleanup.
            owner?.lifecycle?.addObserver(this.lifecycleObserver)
            registered = true
            bus.register(this)
        }
    }

    override fun unregister() {
        if (registered) {
            owner?.lifecycle?.apply {
                removeObserver(lifecycleObserver)
            }
            registered = false
            bus.unregister(this)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Leaves the bus here so that no events are delivered once the owner is destroyed.
        bus.unregister(this)
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusEvent) {
        if( this.source == null ||  event.source == this.source ) {
            this.callback(event)
        }

    }
}
