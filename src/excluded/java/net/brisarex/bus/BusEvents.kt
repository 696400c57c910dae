/*
 * Entry points that build a subscriber, register it on the bus at once and return it. The returned
 * subscriber is the caller's only handle for unregistering later. The plain variant makes a
 * lifecycle-free node; the context, activity-delegate and fragment variants make an observer tied
 * to a lifecycle owner.
 */
package net.brisarex.bus

import android.content.Context
import androidx.annotation.CheckResult
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.activity.BaseActivityDelegate

object BusEvents {


    /**
     * Lint warns callers who ignore the returned subscriber, since they could then never
     * unregister it.
     */
    @CheckResult
    fun subscribe(bus: EventBus, callback: (BusEvent) -> Unit): BusSubscriber {
        val node = BusEventNode(bus, callback)
        node.register()
        return node
    }


    fun subscribe(
        context: Context,
        owner: LifecycleOwner?,
        bus: EventBus,
        callback: (BusEvent) -> Unit
    ): BusSubscriber {
        val observer = TheBusEventObserver(context, owner, bus, callback)
        observer.register()
        return observer
    }

    fun <TOwnerContext> subscribe(
        context: TOwnerContext,
        bus: EventBus,
        callback: (BusEvent) -> Unit
    ): BusSubscriber where TOwnerContext : Context, TOwnerContext : LifecycleOwner {
        val observer = TheBusEventObserver(context, context, bus, callback)
        observer.register()
        return observer
    }

    fun subscribe(
        delegate: BaseActivityDelegate,
        bus: EventBus,
        callback: (BusEvent) -> Unit
    ): BusSubscriber {
        return subscribe(delegate.activity, delegate.activity, bus, callback)
    }

    fun subscribe(
        ownerFragment: Fragment,
        bus: EventBus,
        callback: (BusEvent) -> Unit
    ): BusSubscriber {
        // Binds to the fragment's view lifecycle, which exists only while its view does. The
        // activity!! call throws if the fragment is detached.
        return subscribe(ownerFragment.activity!!, ownerFragment.viewLifecycleOwner, bus, callback)
    }

}
