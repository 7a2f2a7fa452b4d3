/*
 * Parses a JSON body holding one connected flag through a Fuel deserializer backed by Gson, and
 * asserts that the parsed result is non-null.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class ConnectFacebookResponse(val isConnected: Boolean) {
    class Deserializer : ResponseDeserializable<ConnectFacebookResponse> {
        override fun deserialize(content: String) = Gson().fromJson(content, ConnectFacebookResponse::class.java)!!
    }
}
