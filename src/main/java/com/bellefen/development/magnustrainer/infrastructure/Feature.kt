/*
 * Exposes feature flags as enum entries whose on/off state is read from Firebase Remote Config by
 * each entry's key.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

enum class Feature(val key: String) {
    NewFeature("newFeature");

    val isEnabled: Boolean
        get() = Firebase.remoteConfig.getBoolean(key)

    companion object {
        // The single flag key defaults to false.
        val defaults: Map<String, Any> = hashMapOf<String, Any>(
            NewFeature.key to false
        )
    }
}
