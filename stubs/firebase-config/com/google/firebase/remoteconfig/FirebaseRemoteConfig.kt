// Stands in for Firebase Remote Config (com.google.firebase:firebase-config, on no registry here): an
// in-memory config that holds the defaults it is given; nothing is fetched.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface FirebaseRemoteConfigValue {
    fun asString(): String
}

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, String>()

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        synchronized(values) { defaults.forEach { (k, v) -> values[k] = v.toString() } }
        return Tasks.forResult(null)
    }

    /** A key with no value reads as "". */
    fun getValue(key: String): FirebaseRemoteConfigValue {
        val s = synchronized(values) { values[key] } ?: ""
        return object : FirebaseRemoteConfigValue {
            override fun asString() = s
        }
    }

    /**
     * Only "true", in any case, reads as true here, while Firebase Remote Config also reads 1, t,
     * yes, y and on as true.
     */
    fun getBoolean(key: String): Boolean = getValue(key).asString().equals("true", ignoreCase = true)

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
