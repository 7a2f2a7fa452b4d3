/*
 * Parses a server reply holding one message string.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class TrackSessionsResponse(
    val message: String
) {
    /**
     * Passed to Fuel's responseObject so Gson maps the JSON body onto the data class by field
     * name.
     */
    class Deserializer : ResponseDeserializable<TrackSessionsResponse> {
        override fun deserialize(content: String): TrackSessionsResponse =
            Gson().fromJson(content, TrackSessionsResponse::class.java)
    }
}
