/*
 * Stores objects as JSON strings in the injected SharedPreferences, optionally encrypted with a
 * fixed key and salt, and reads them back by key. save serializes with Gson, picks a key,
 * optionally encrypts, then writes asynchronously via apply; load and loadFromPackagePath reverse
 * that order, decrypting before parsing. The package-path variants always encrypt and prefix the
 * key through prefixWithPackagePath, so values stored with them must be read with
 * loadFromPackagePath. Most failures come back as null; serialization and parse errors are also
 * reported to the injected tracker.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.SharedPreferences
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracking.ExceptionKey
import javax.inject.Inject
import javax.inject.Named
import se.simbio.encryption.Encryption

class SimpleStorage  {

    @Transient @Inject @Named("sharedPreferences") lateinit var sharedPreferences : SharedPreferences
    @Transient @Inject @Named("tracker") lateinit var tracker: Tracker

    val encryptSalt = "ENCRYPT_SALT_PLACEHOLDER"
    val encryptKey = "ENCRYPT_KEY_PLACEHOLDER"

    init {
        // Injection must run here, before any method touches sharedPreferences or tracker, or the
        // lateinit fields throw on first access.
        TrainerApp.graph.inject(this)
    }

    fun <T: Any> save(obj: T, keyName: String? = null, encrypt: Boolean =  false) : String? {
        try {
            var j = Gson().toJson(obj)

            if (j != null) {
                // Without an explicit key the class's full name is used, so two unkeyed saves of
                // the same type overwrite each other.
                val k = keyName ?: obj.javaClass.name.toString()
                // Encryption uses an all-zero 16-byte IV
                if (encrypt) j = Encryption.getDefault(encryptKey, encryptSalt, ByteArray(16)).encryptOrNull(j)

                if (encrypt) Ln.i("*** ENCRYPTED ?", "$k, ${j != null}")

                // A null here means encryption produced no output, so nothing is written and the
                // failure is tracked.
                if (j != null) {
                    val editor = sharedPreferences.edit()
                    editor.putString(k, j)
                    editor.apply()
                    return k
                } else {
                    tracker.logException(ExceptionKey.jsonError, false, Throwable("Could not save key $keyName, object $obj"))
                    return null
                }
            } else {
                tracker.logException(ExceptionKey.jsonError, false, Throwable("Could not save key $keyName, object $obj"))
                return null
            }
        } catch (e: Exception) {
            // Any exception from serialization or encryption is logged here, and the method then
            // returns null.
            tracker.logException("Simple Storage, obj $obj failed JSONification " + ExceptionKey.jsonError, true, e)
        }
        return null
    }

    /**
     * Reified so Kotson's fromJson can recover T's generic type at runtime; decrypt must match the
     * encrypt flag used when saving, otherwise decryption or parsing fails and null is returned.
     */
    inline fun<reified T: Any> load(keyName: String, decrypt: Boolean = false) : T? {
        var j = sharedPreferences.getString(keyName, null)

        if (decrypt) {
            val encryption = Encryption.getDefault(encryptKey, encryptSalt, ByteArray(16))
            // A missing key stays null and skips decryption.
            j = if (j != null) encryption.decryptOrNull(j) else null
        }

        if (decrypt) Ln.i("DECRYPTED ? ***", "$keyName, ${j != null}")

        if (j != null) {

            return try {
                val gson = Gson()

                gson.fromJson<T>(j)

            } catch (e: Exception) {
                val msg = "Unable to parse $keyName, obj: $j, decryption: $decrypt, error: $e"
                Ln.e("PARSING FAILURE", msg)
                tracker.logException(ExceptionKey.jsonError, false, Throwable(msg))
                null
            }
        } else {
            val msg = "Could not load $keyName"
            Ln.i("UNKNOWN KEY", "Simple storage $msg")
            return null
        }
    }

    fun remove (key: String) : Boolean {
        val sharedPrefs = sharedPreferences

        val editor = sharedPrefs.edit()

        editor.remove(key)
        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result.
        return editor.commit()
    }

    fun <T: Any> saveInPackagePath(obj: T, keyName: String): String? {
        // Always encrypted, so only loadFromPackagePath reads the value back correctly.
        return save(obj, prefixWithPackagePath(keyName), true)
    }

    inline fun<reified T: Any> loadFromPackagePath(keyName: String): T? {
        val packageKey = prefixWithPackagePath(keyName)
        var j = sharedPreferences.getString(packageKey, null)

        val encryption = Encryption.getDefault(encryptKey, encryptSalt, ByteArray(16))
        j  = if (j != null) encryption.decryptOrNull(j) else null
        Ln.i("DECRYPTED ? ***", "$packageKey, ${j != null}")

        if (j != null) {

            return try {
                val gson = Gson()

                gson.fromJson<T>(j)

            } catch (e: Exception) {
                val msg = "Unable to parse $packageKey, obj: $j, decryption: ${true}, error: $e"
                Ln.e("PARSING FAILURE", msg)
                tracker.logException(ExceptionKey.jsonError, false, Throwable(msg))
                null
            }
        } else {
            val msg = "Could not load $packageKey"
            Ln.i("UNKNOWN KEY", "Simple storage $msg")
            return null
        }
    }

    /**
     * For example, "score" becomes "com.bellefen.development.magnustrainer.score".
     */
    fun prefixWithPackagePath(keyName: String) : String {
        return "com.bellefen.development.magnustrainer.$keyName"
    }

    fun removeFromPackagePath(simpleStorageKey: String) {
        val packageKey = prefixWithPackagePath(simpleStorageKey)
        val sharedPrefs = sharedPreferences
        val editor = sharedPrefs.edit()
        editor.remove(packageKey)
        // The commit result is discarded, so callers cannot tell whether removal succeeded.
        editor.commit()
    }
}
