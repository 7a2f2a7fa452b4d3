/*
 * Type for calls whose body carries no needed data; its Fuel deserializer parses the response JSON
 * with Gson into an EmptyResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

class EmptyResponse {
    class Deserializer : ResponseDeserializable<EmptyResponse> {
        override fun deserialize(content: String): EmptyResponse {
            return Gson().fromJson(content, EmptyResponse::class.java)
        }
    }
}
