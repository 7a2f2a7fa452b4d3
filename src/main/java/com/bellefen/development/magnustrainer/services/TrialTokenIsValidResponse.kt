/*
 * Parses the server's trial token verdict and an optional offer type.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class TrialTokenIsValidResponse(
    val valid: Boolean,
    val offerType: String?
) {
    /**
     * Used with Fuel's responseObject to build the result from the JSON body.
     */
    class Deserializer : ResponseDeserializable<TrialTokenIsValidResponse> {
        override fun deserialize(content: String): TrialTokenIsValidResponse =
            Gson().fromJson(content, TrialTokenIsValidResponse::class.java)
    }
}
