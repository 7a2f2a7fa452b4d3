// Stands in for com.andreacioccarelli.cryptoprefs.CryptoPrefs (on no registry here): get/put/remove over
// the SharedPreferences file of the given name; values are kept as plain text, the key is not used.
package com.andreacioccarelli.cryptoprefs

import android.content.Context

class CryptoPrefs(context: Context, fileName: String, @Suppress("UNUSED_PARAMETER") key: String) {
    private val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun get(key: String, default: String): String = prefs.getString(key, default) ?: default

    fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()
}
