/*
 * Holds an optional String preference, encrypted at rest and cached in value from construction on.
 * The key is expanded by simpleStorage.prefixWithPackagePath. load() decrypts the stored text with
 * the storage's key and salt, then decodes the plaintext as JSON into a String. Absent entries,
 * undecryptable text or bad JSON all return defaultValue(), which may itself be null. Only parse
 * errors are logged and sent to the tracker.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import javax.inject.Inject
import javax.inject.Named
import se.simbio.encryption.Encryption

class SimpleStorageString(val simpleStorageKey: String, val defaultValue: () -> String? = { null }) {

    @Inject
    @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    var value: String? = null

    init {
        TrainerApp.graph.inject(this)
        value = load()
    }

    fun load(): String? {
        val fullKey = simpleStorage.prefixWithPackagePath(simpleStorageKey)
        val obj = simpleStorage.sharedPreferences.getString(fullKey, null)
        val encryption = Encryption.getDefault(simpleStorage.encryptKey, simpleStorage.encryptSalt, ByteArray(16))
        val decrypted = obj?.let { encryption.decryptOrNull(it) }
        Ln.i("DECRYPTED ? ***", "$fullKey, ${decrypted != null}")
        val out = if (decrypted != null) {
            try {
                Gson().fromJson<String>(decrypted)
            } catch (e: Exception) {
                val errString = "Unable to parse $fullKey, obj: $decrypted, decryption: true, error: $e"
                Ln.e("PARSING FAILURE", errString)
                simpleStorage.tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(errString))
                null
            }
        } else {
            Ln.i("UNKNOWN KEY", "Simple storage Could not load $fullKey")
            null
        }

        return out ?: defaultValue()
    }

    fun get(): String? {
        return value
    }

    fun set(newValue: String?) {
        value = newValue
        // A null newValue deletes the stored entry instead of saving it, so the next load() falls
        // back to defaultValue().
        if (newValue == null) {
            simpleStorage.removeFromPackagePath(simpleStorageKey)
        } else {
            // The value is saved under the same prefixed key that load() reads, with encryption
            // on, so load() can decrypt it later.
            simpleStorage.save(newValue, simpleStorage.prefixWithPackagePath(simpleStorageKey), true)
        }
    }
}
