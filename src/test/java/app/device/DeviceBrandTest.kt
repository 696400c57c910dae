/*
 * Checks DeviceBrand's brand tests against the Build values that ShadowBuild sets, and checks its
 * hex conversion helpers.
 */
package app.device

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class DeviceBrandTest {

    @Test
    fun brandChecksReadManufacturerAndBrand() {
        ShadowBuild.setManufacturer("HUAWEI")
        ShadowBuild.setBrand("HONOR")
        // A HUAWEI manufacturer with an HONOR brand counts as Honor but not as Huawei-only.
        assertTrue(DeviceBrand.isHonor())
        assertFalse(DeviceBrand.isHuaweiNotHonor())
        ShadowBuild.setManufacturer("vivo")
        assertTrue(DeviceBrand.isVivo())
        // After the manufacturer changes to vivo, the device is vivo and lock screen protected,
        // and no longer Huawei.
        assertTrue(DeviceBrand.isLockScreenProtected())
        assertFalse(DeviceBrand.isHuawei())
        ShadowBuild.setManufacturer("OPPO")
        // Oppo counts as protected from API 28 on.
        assertTrue(DeviceBrand.isLockScreenProtected())
    }

    @Test
    fun hexHelpers() {
        // Case does not matter and a trailing odd digit is dropped, so "4aFf1" gives the two bytes
        // 0x4A and 0xFF.
        assertArrayEquals(byteArrayOf(0x4A, 0xFF.toByte()), DeviceBrand.hexToBytes("4aFf1"))
        assertEquals("Hi", DeviceBrand.hexToString("4869"))
        // Empty or null input gives null rather than an empty result.
        assertNull(DeviceBrand.hexToBytes(""))
        assertNull(DeviceBrand.hexToString(null))
    }
}
