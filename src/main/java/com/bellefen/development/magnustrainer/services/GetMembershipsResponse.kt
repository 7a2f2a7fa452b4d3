/*
 * Membership reply built from JSON by Gson. Fuel's responseObject uses the nested Deserializer.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class GetMembershipsResponse(val isMember: Boolean, val maxAge: Int? = null) {
    class Deserializer : ResponseDeserializable<GetMembershipsResponse> {
        /**
         * Gson returns null for empty content, so !! throws instead.
         */
        override fun deserialize(content: String): GetMembershipsResponse =
            Gson().fromJson(content, GetMembershipsResponse::class.java)!!
    }
}
