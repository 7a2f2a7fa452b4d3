/*
 * Parses a JSON body with an integer ticket count through Gson for Fuel; the non-null assertion
 * throws when Gson returns null.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class ChallengeTicketResponse(val tickets: Int) {
    class Deserializer : ResponseDeserializable<ChallengeTicketResponse> {
        override fun deserialize(content: String): ChallengeTicketResponse = Gson().fromJson(content, ChallengeTicketResponse::class.java)!!
    }
}
