/*
 * Checks that AesUtils.encrypt changes its input and decrypts back with the same key. Also checks
 * that a wrong key or non-Base64 text decrypts to null, and that unscramble reorders the sixteen
 * characters of a Base64 input.
 */
package app.remote

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AesUtilsTest {

    @Test
    fun encryptDecryptRoundTrip() {
        val sealed = AesUtils.encrypt("key-1", "{\"a\":1}")!!
        assertNotEquals("{\"a\":1}", sealed)
        assertEquals("{\"a\":1}", AesUtils.decrypt("key-1", sealed))
    }

    @Test
    fun decryptFailsToNull() {
        val sealed = AesUtils.encrypt("key-1", "secret message")!!
        assertNull(AesUtils.decrypt("key-2", sealed))
        assertNull(AesUtils.decrypt("key-1", "not base64 !"))
    }

    @Test
    fun unscrambleReordersSixteenCharacters() {
        // The input is Base64 text, so unscramble decodes it before reordering, and the result
        // keeps the same sixteen letters.
        val scrambled = Base64.encodeToString("abcdefghijklmnop".toByteArray(), Base64.NO_WRAP)
        // Character i goes to position order[i] = 12, 13, 11, 14, 5, 10, 4, 9, 8, 2, 6, 7, 3, 1, 0, 15.
        assertEquals("onjmgeklihfcabdp", AesUtils.unscramble(scrambled))
    }
}
