/*
 * Recovers text from a Base64 string by XOR-ing each decoded byte with the key's bytes, repeating
 * the key cyclically, then reading the result as UTF-8.
 */
package com.bellefen.development.magnustrainer.extensions

import android.util.Base64
import java.io.IOException

class StringXORer {

    fun decode(string: String): String {
        val decoded = base64Decode(string)
        val decrypted = xorWithKey(decoded, key)
        val textFromBytes = String(decrypted, Charsets.UTF_8)

        return textFromBytes
    }

    private fun xorWithKey(a: ByteArray, key: ByteArray): ByteArray {
        val out = ByteArray(a.size)

        for (i in a.indices) {
            // Byte i uses key[i % key.size], so input longer than the key reuses it from its
            // start.
            out[i] = (a[i].toInt() xor key[i % key.size].toInt()).toByte()
        }

        return out
    }

    private fun base64Decode(string: String) : ByteArray {
        try {
            return Base64.decode(string, Base64.DEFAULT)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Converted to bytes once per instance; decode only yields the intended text for inputs that
     * were XOR-ed with exactly this byte sequence.
     */
    val key = "ZMlkYZVxfuARPKCO6b6sz5eOLZOHXWSlANJrWkpIhDAOHlPHpPdx1gHaP7NzEqx7GVotzzi8UgbvBvatCweBvJOKUnVG8pVWGSR8UlxMeDMxX9x0S6YzkIJeZLDxYiqMJubr1Op4QS7oRJIhRpDTozBrfAnzTUcHmtDcbIO0hRLetzIQHag9tkuLXgpPoIMXodgeWvs7i05kNwFMHuIKbZyzWCiksaKQDxawcyntMVHJPFPJAd9EkuvOol3QRDGe0xCB0ErPul04AiRDOhkFaCGacX0kkXLv4wi8k99f5OPWcbtzFmaeU5jRvrmWdcvtyDNABRmNlpZyD6fbTSexiPmNVFADc9MwReyo8kuzFtvn1gLqFjwbgLAi17d9u4nMDufVsNx3".encodeToByteArray()
}
