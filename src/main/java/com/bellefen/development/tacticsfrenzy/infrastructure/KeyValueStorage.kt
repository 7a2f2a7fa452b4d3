/*
 * Stores string values under string keys in a CryptoPrefs instance obtained from Koin. Null stands
 * for "absent": set with null removes the key, and get turns a missing key into null.
 */
package com.bellefen.development.tacticsfrenzy.infrastructure

import com.andreacioccarelli.cryptoprefs.CryptoPrefs

import org.koin.core.KoinComponent
import org.koin.core.get

class KeyValueStorage : KoinComponent {
    private val prefs: CryptoPrefs = get()

    private fun delete(key: String) {
        prefs.remove(key)
    }

    fun set(key: String, value: String?) {
        value.also {
            when (value) {
                null -> {
                    delete(key)
                }
                else -> {
                    prefs.put(key, it!!)
                }
            }
        }
    }

    fun get(key: String): String? {
        // The missing-key default is "", so a stored empty string also reads back as null. For
        // example, set("k", "") then get("k") returns null.
        return prefs.get(key, "").run {
            when (this) {
                "" -> {
                    null
                }
                else ->
                    this
            }
        }
    }
}
