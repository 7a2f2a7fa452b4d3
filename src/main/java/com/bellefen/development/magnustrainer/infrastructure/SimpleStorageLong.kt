/*
 * Holds one Long preference, encrypted at rest and cached in value. On construction, SimpleStorage
 * is injected and load() reads the string stored under the key with a fixed package-name prefix.
 * It decrypts that string with the storage's key and salt, then parses the plaintext as JSON. A
 * missing entry, failed decryption or unparsable JSON all yield defaultValue(), and only parse
 * failures are reported to the tracker. set() writes through save with its encryption flag set.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import javax.inject.Inject
import javax.inject.Named
import se.simbio.encryption.Encryption

class SimpleStorageLong(simpleStorageKey: String, val defaultValue: () -> Long) {

    @Inject
    @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    private val fullSimpleStorageKey: String = "com.bellefen.development.magnustrainer.$simpleStorageKey"

    // Held untyped; get() casts it back to Long
    var value: Any

    init {
        // This must run before load(), which reads the lateinit simpleStorage.
        TrainerApp.graph.inject(this)
        value = load()
    }

    fun load(): Long {
        val obj = simpleStorage.sharedPreferences.getString(fullSimpleStorageKey, null)
        val encryption = Encryption.getDefault(simpleStorage.encryptKey, simpleStorage.encryptSalt, ByteArray(16))
        val decrypted = obj?.let { encryption.decryptOrNull(it) }
        Ln.i("DECRYPTED ? ***", "${fullSimpleStorageKey}, ${decrypted != null}")
        val sObj = decrypted
        val objOut = if (sObj != null) {
            try {
                Gson().fromJson<Long>(sObj)
            } catch (e: Exception) {
                val errString = "Unable to parse $fullSimpleStorageKey, obj: $decrypted, decryption: true, error: $e"
                Ln.e("PARSING FAILURE", errString)
                simpleStorage.tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(errString))
                null
            }
        } else {
            Ln.i("UNKNOWN KEY", "Simple storage Could not load $fullSimpleStorageKey")
            null
        }

        return objOut ?: defaultValue()
    }

    fun get(): Long {
        return value as Long
    }

    fun set(newValue: Long) {
        value = newValue
        // The value is saved under the same prefixed key that load() reads, so a later instance
        // decrypts it back.
        simpleStorage.save(newValue, fullSimpleStorageKey, true)
    }
}
