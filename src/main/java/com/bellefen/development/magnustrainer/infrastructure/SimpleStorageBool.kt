/*
 * Holds one Boolean preference, cached in value from construction on. The key's stored string is
 * read from sharedPreferences and parsed with Gson. If the key is absent or the JSON will not
 * parse, defaultValue() is used instead, and parse failures are also logged and reported to the
 * tracker. get() returns the cache without rereading, and set() writes through an unencrypted save
 * under the bare key.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import javax.inject.Inject
import javax.inject.Named

class SimpleStorageBool(val simpleStorageKey: String, val defaultValue: () -> Boolean = { false }) {

    @Inject
    @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    var value: Boolean? = null

    init {
        // Injection has to run before load(), because load() dereferences the lateinit
        // simpleStorage.
        TrainerApp.graph.inject(this)
        value = load()
    }

    fun load(): Boolean? {
        val obj = simpleStorage.sharedPreferences.getString(simpleStorageKey, null)
        val sObj = obj
        val objOut = if (sObj != null) {
            try {
                Gson().fromJson<Boolean>(sObj)
            } catch (e: Exception) {
                val errString = "Unable to parse $simpleStorageKey, obj: $obj, decryption: false, error: $e"
                Ln.e("PARSING FAILURE", errString)
                simpleStorage.tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(errString))
                null
            }
        } else {
            Ln.i("UNKNOWN KEY", "Simple storage Could not load $simpleStorageKey")
            null
        }

        return objOut ?: defaultValue()
    }

    fun get(): Boolean? {
        return value
    }

    fun set(newValue: Boolean?) {
        value = newValue
        // A null newValue clears only the in-memory value; the stored entry is kept, so the next
        // load() brings the old value back.
        if (newValue != null) {
            simpleStorage.save(newValue, simpleStorageKey)
        }
    }
}
