/*
 * Checks that a config map saved through RemoteConfigs is read back by RemoteStoreImpl as typed
 * values, with each read falling back to its default when the key is missing or the text does not
 * parse. It also checks the launch record, which every save sets, even one with a null map.
 */
package app.remote.config

import app.remoteconfig.RemoteConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteStoreImplTest {

    @Test
    fun savedConfigIsReadTypedWithDefaults() {
        // Expects that no save has happened yet in this test's application.
        assertFalse(RemoteConfigs.hasLaunchRecord())
        RemoteConfigs.saveCloudConfig(mapOf("old" to "1"))
        RemoteConfigs.saveCloudConfig(
            mapOf("n" to "42", "big" to "9000000000", "bad" to "4x", "on" to "1", "off" to "2", "s" to "text")
        )
        assertTrue(RemoteConfigs.hasLaunchRecord())
        // A new save replaces the old keys.
        assertEquals("gone", RemoteConfigs.getConfig("old", "gone"))

        val store = RemoteStoreImpl()
        assertEquals(42, store.readInt("n", 0))
        // 9000000000 is beyond Int range, so it is read only through readLong.
        assertEquals(9000000000L, store.readLong("big", 0))
        assertEquals(5, store.readInt("bad", 5))
        assertEquals(6L, store.readLong("bad", 6))
        assertEquals(7, store.readInt("missing", 7))
        assertTrue(store.readBoolean("on", false))
        // "1" reads true and "2" reads false, while the unparsable "4x" on the next line keeps the
        // default true.
        assertFalse(store.readBoolean("off", true))
        assertTrue(store.readBoolean("bad", true))
        assertEquals("text", store.readString("s", "d"))
        assertEquals("d", store.readString("missing", "d"))
    }

    @Test
    fun saveWithoutMapStillRecordsLaunch() {
        RemoteConfigs.saveCloudConfig(null)
        assertTrue(RemoteConfigs.hasLaunchRecord())
    }
}
