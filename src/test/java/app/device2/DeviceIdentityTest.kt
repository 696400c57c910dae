/*
 * Checks that DeviceIdentity returns a MAC address of six uppercase hex pairs joined by colons,
 * and the same value on a second call. Also checks that TextFileReader reads a missing or null
 * asset as an empty string.
 */
package app.device2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceIdentityTest {

    @Test
    fun macAddressIsColonHexAndCached() {
        val mac = DeviceIdentity.getMacAddress()
        // A host without eth1 or wlan0 gives the placeholder 02:00:00:00:00:00.
        assertTrue(mac, mac.matches(Regex("([0-9A-F]{2}:){5}[0-9A-F]{2}")))
        assertEquals(mac, DeviceIdentity.getMacAddress())
    }

    @Test
    fun missingAssetReadsAsEmpty() {
        assertEquals("", TextFileReader.readAsset("no-such-file.txt"))
        assertEquals("", TextFileReader.readAsset(null))
    }
}
