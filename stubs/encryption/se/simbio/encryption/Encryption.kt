// Stands in for se.simbio.encryption.Encryption (on no registry here): AES/CBC with a key derived by
// PBKDF2 from the key and salt the app passes, and the app's IV; text in, Base64 text out.
package se.simbio.encryption

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class Encryption private constructor(private val key: String, private val salt: String, private val iv: ByteArray) {

    private fun cipher(mode: Int): Cipher {
        val spec = PBEKeySpec(key.toCharArray(), salt.toByteArray(), 10000, 128)
        val raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(raw, "AES"), IvParameterSpec(iv))
        return cipher
    }

    fun encryptOrNull(data: String): String? = try {
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.toByteArray()), Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }

    fun decryptOrNull(data: String): String? = try {
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP)))
    } catch (e: Exception) {
        null
    }

    companion object {
        @JvmStatic
        fun getDefault(key: String, salt: String, iv: ByteArray) = Encryption(key, salt, iv.copyOf())
    }
}
