/*
 * Returns the device MAC address by delegating to MacAddressProvider, which caches it.
 */
package app.device2

object DeviceIdentity {
    fun getMacAddress(): String {
        return MacAddressProvider.getMacAddress()
    }
}
