/*
 * Encrypts and decrypts Base64 text with AES/CBC/PKCS5Padding, using a key derived from a string
 * through MD5, and rebuilds a key string with unscramble. encrypt and decrypt derive the key and
 * IV in the same way, so text from encrypt(k, m) decrypts back to m with decrypt(k, ...). Both
 * catch every exception, print the stack trace and return null instead of throwing.
 */
package app.remote

import android.util.Base64
import app.core.DebugFlags.DEBUG
import app.device2.Logger
import java.security.MessageDigest
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtils {

    private val TAG = AesUtils::class.java.simpleName

    /**
     * Places character i of the decoded text at position order[i]: the first character goes to
     * index 12 and the last to index 15. order holds each index from 0 to 15 once, so every slot
     * is filled. Input with fewer than 16 characters throws, and characters past the sixteenth are
     * dropped.
     */
    fun unscramble(key: String): String {
        val bytes = Base64.decode(key, Base64.NO_WRAP)
        val message = String(bytes, Charsets.UTF_8)
        val order = arrayOf(12, 13, 11, 14, 5, 10, 4, 9, 8, 2, 6, 7, 3, 1, 0, 15)
        val chars = CharArray(order.size)
        for (i in order.indices) {
            chars[order[i]] = message[i]
        }
        return String(chars)
    }

    fun decrypt(key: String, message: String): String? {
        if (DEBUG) Logger.verbose(TAG, "decryptWithAES() called  with: key = [$key], message = [$message]")
        try {
            // Kotlin's toByteArray encodes in UTF-8, the same as encrypt, so the same string gives
            // the same key in both.
            val keyBytes = key.toByteArray()
            if (DEBUG) Logger.verbose(TAG, "decryptWithAES: key.toByteArray() = ${Arrays.toString(keyBytes)}")
            // MD5 always yields 16 bytes, so the AES key is 128-bit whatever the length of the
            // string key.
            val keyData = MessageDigest.getInstance("MD5").digest(keyBytes)
            if (DEBUG) Logger.verbose(TAG, "decryptWithAES: keyData = ${Arrays.toString(keyData)}")
            // Used only in the debug log below.
            val keyDataString = String(keyData, Charsets.UTF_8)
            if (DEBUG) Logger.verbose(TAG, "decryptWithAES: keyDataString = $keyDataString")
            val secretKeySpec = SecretKeySpec(keyData, "AES")
            // Must match encrypt's IV byte for byte; with a different IV the first decrypted block
            // comes out wrong.
            val ivParameters = byteArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)
            val iv = IvParameterSpec(ivParameters)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv)
            val messageData = Base64.decode(message, Base64.NO_WRAP)
            if (DEBUG) Logger.verbose(TAG, "decryptWithAES: messageData = ${Arrays.toString(messageData)}")
            if (DEBUG) Logger.verbose(TAG, "decryptWithAES: messageData = ${String(messageData, Charsets.UTF_8)}")
            // doFinal strips the PKCS5 padding; a wrong key or altered data usually throws here,
            // and the catch turns that into null.
            val result = cipher.doFinal(messageData, 0, messageData.size)
            if (DEBUG) Logger.verbose(TAG, "decryptWithAES: result = ${Arrays.toString(result)}")
            if (DEBUG) Logger.debug(TAG, "decryptWithAES: result = ${String(result)}")
            // Decodes with Kotlin's default UTF-8, matching the encoding of message.toByteArray in
            // encrypt.
            return String(result)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // No fallback decryption is implemented; always returns null.
    fun fallbackDecrypt(message: String): String? {
        return null
    }

    fun encrypt(key: String, message: String): String? {
        if (DEBUG) Logger.debug(TAG, "encryptWithAES() called  with: key = [$key], message = [$message]")
        try {
            val keyData = MessageDigest.getInstance("MD5").digest(key.toByteArray())
            val secretKeySpec = SecretKeySpec(keyData, "AES")
            val ivParameters = byteArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)
            val iv = IvParameterSpec(ivParameters)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv)
            // UTF-8 bytes, so non-ASCII text survives a round trip through decrypt.
            val messageData = message.toByteArray()
            val encrypted = cipher.doFinal(messageData, 0, messageData.size)
            // NO_WRAP omits line breaks, which matches the flag decrypt uses to decode.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
