/*
 * Reads the hardware address of the eth1 interface, or of wlan0 when eth1 is absent, and formats
 * it as colon-separated uppercase hex. getMacAddress caches the result so later calls skip the
 * lookup.
 */
package app.device2

import android.text.TextUtils
import android.util.Log
import app.core.DebugFlags as LibBaseConfig
import java.net.NetworkInterface

object MacAddressProvider {
    private const val TAG = "mc"
    private var cachedMac: String = ""

    private fun readMacAddress(): String {
        // Fallback returned when neither interface exists or reading fails; any thrown error,
        // including a null hardware address, lands in the catch below and this value is kept.
        var macAddress = "02:00:00:00:00:00"
        try {
            val builder = StringBuilder()

            var networkInterface = NetworkInterface.getByName("eth1")
            if (networkInterface == null)
                networkInterface =  NetworkInterface.getByName("wlan0")

            if (networkInterface != null) {
                    val addr = networkInterface.hardwareAddress
                    for (ad in addr) {
                        // Each byte becomes two uppercase hex digits plus a colon, and negative
                        // bytes print unsigned, so {0x0A, 0xFF} builds "0A:FF:" before the
                        // trailing colon is dropped.
                        builder.append(String.format("%02X:", ad))
                    }
                    if (builder.isNotEmpty()) {
                        builder.deleteCharAt(builder.length - 1)
                    }
                    macAddress = builder.toString()

            }
        } catch (ex: Throwable) {

            if ( LibBaseConfig.DEBUG) {
                Log.e(TAG, "getMacAddress: ERROR", ex)
            }
        }
        if ( LibBaseConfig.DEBUG) {
            Log.d(TAG, "getMacAddress() returned: $macAddress")
        }
        return macAddress
    }

    fun getMacAddress(): String {
        // An empty result, from an interface with an empty address, is not kept, so the next call
        // reads again.
        if (TextUtils.isEmpty(cachedMac)) {
            cachedMac = readMacAddress()
        }
        return cachedMac
    }
}
