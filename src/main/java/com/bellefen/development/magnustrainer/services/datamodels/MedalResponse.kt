/*
 * Parses a medal response holding a single userMedal integer from JSON, using a Gson-backed Fuel
 * deserializer.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class MedalResponse(val userMedal: Int) {

    class Deserializer : ResponseDeserializable<MedalResponse> {
        /**
         * If the userMedal key is absent, Gson leaves the field at 0.
         */
        override fun deserialize(content: String): MedalResponse = Gson().fromJson(content, MedalResponse::class.java)
    }

}
