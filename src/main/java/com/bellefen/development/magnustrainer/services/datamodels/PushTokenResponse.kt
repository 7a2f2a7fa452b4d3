/*
 * Reads a JSON reply into an isRegistered flag with Gson, through a deserializer that Fuel calls
 * with the response text.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class PushTokenResponse (val isRegistered: Boolean) {
    class Deserializer : ResponseDeserializable<PushTokenResponse> {
        /**
         * The !! throws if Gson yields null.
         */
        override fun deserialize(content: String): PushTokenResponse = Gson().fromJson(content, PushTokenResponse::class.java)!!
    }
}
