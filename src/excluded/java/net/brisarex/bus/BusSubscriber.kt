/*
 * A shared handle for bus subscriptions that lets callers register, unregister, name and
 * source-filter them.
 */
package net.brisarex.bus

interface BusSubscriber {
    fun register()
    fun unregister()
    fun withSource(source: BusEvent.EventSource): BusSubscriber
    var name: String?
}
