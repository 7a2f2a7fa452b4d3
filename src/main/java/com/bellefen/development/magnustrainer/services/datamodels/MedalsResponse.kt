/*
 * Parses a JSON body whose results key holds a list of GameLevelMedal entries, using a Gson-backed
 * Fuel deserializer.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class MedalsResponse(val results: List<GameLevelMedal>) {

    class Deserializer : ResponseDeserializable<MedalsResponse> {
        /**
         * A new Gson instance is built on every call.
         */
        override fun deserialize(content: String): MedalsResponse = Gson().fromJson(content, MedalsResponse::class.java)
    }

}
