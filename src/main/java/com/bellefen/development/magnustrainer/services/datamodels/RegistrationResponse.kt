/*
 * Reads the JSON reply to a registration into the new user's id, using a Gson deserializer that
 * Fuel calls.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class RegistrationResponse(val userId: String) {
    class Deserializer : ResponseDeserializable<RegistrationResponse> {
        override fun deserialize(content: String): RegistrationResponse =
            Gson().fromJson<RegistrationResponse>(content, RegistrationResponse::class.java)!!
    }
}
