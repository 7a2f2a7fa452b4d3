/*
 * Holds the isUpdated flag from a profile update reply, with a nested Fuel deserializer that reads
 * the reply body.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class UpdateProfileResponse(
        val isUpdated: Boolean) {

    class Deserializer : ResponseDeserializable<UpdateProfileResponse> {
        /**
         * Gson matches a JSON field named isUpdated; a new Gson instance is built on every call.
         */
        override fun deserialize(content: String): UpdateProfileResponse =
                Gson().fromJson<UpdateProfileResponse>(content, UpdateProfileResponse::class.java)
    }
}
