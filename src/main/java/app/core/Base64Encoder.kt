/*
 * Turns bytes into Base64 text using a 64-entry alphabet, either the standard one or the URL-safe
 * one. Each three input bytes become four characters, and a tail of one or two bytes is padded
 * with '='.
 */
package app.core

import kotlin.experimental.and
import okio.ByteString.Companion.encodeUtf8

object Base64Encoder {

    val standardAlphabet: ByteArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeUtf8().toByteArray()
    val urlSafeAlphabet: ByteArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeUtf8().toByteArray()

    /**
     * Encodes data using Base64
     * @param data data to encode
     * @param alphabet encoding alphabet (optional, defaults to standard)
     * @return encoded data as string
     */
    fun encodeBase64(data: ByteArray, alphabet: ByteArray = standardAlphabet): String {
        // Four output bytes for every started group of three input bytes, so 5 input bytes give
        // (5+2)/3*4 = 8.
        val result = ByteArray((data.size + 2) / 3 * 4)
        // Length covered by whole three-byte groups, which the loop handles; the 0 to 2 leftover
        // bytes go to the tail branches.
        val dataLength = data.size - data.size % 3

        var i = 0
        var position = 0
        while (i < dataLength) {
            val first = (data[i++] and 0xff.toByte()).toInt()
            val second = (data[i++] and 0xff.toByte()).toInt()
            val third = (data[i++] and 0xff.toByte()).toInt()

            // The 24 bits are split into four 6-bit indices, and masking with 0xff drops sign
            // extension before shifting; for example, "Man" (77, 97, 110) gives indices 19, 22, 5
            // and 46, which spell "TWFu".
            result[position++] = alphabet[(first and 0xff) shr 2]
            result[position++] = alphabet[(first and 0x03 shl 4) or ((second and 0xff) shr 4)]
            result[position++] = alphabet[(second and 0x0f shl 2) or ((third and 0xff) shr 6)]
            result[position++] = alphabet[third and 0x3f]
        }

        val remaining = data.size - dataLength
        // One leftover byte yields two characters and "==", while two leftover bytes yield three
        // characters and one "="; 5 input bytes end as 4 + 3 + 1 characters.
        if (remaining == 1) {
            val first = (data[i] and 0xff.toByte()).toInt()
            result[position++] = alphabet[(first and 0xff) shr 2]
            result[position++] = alphabet[first and 0x03 shl 4]
            result[position++] = '='.code.toByte()
            result[position] = '='.code.toByte()
        } else if (remaining == 2) {
            val first = (data[i++] and 0xff.toByte()).toInt()
            val second = (data[i] and 0xff.toByte()).toInt()
            result[position++] = alphabet[(first and 0xff) shr 2]
            result[position++] = alphabet[(first and 0x03 shl 4) or ((second and 0xff) shr 4)]
            result[position++] = alphabet[second and 0x0f shl 2]
            result[position] = '='.code.toByte()
        }

        return result.decodeToString()
    }
}
