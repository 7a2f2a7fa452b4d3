/*
 * Wraps a single success flag parsed from a JSON response by Gson, for use as a Fuel deserializer.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class GameResultResponse(
        val success: Boolean
)
{


    class Deserializer: ResponseDeserializable<GameResultResponse> {
        override fun deserialize(content: String): GameResultResponse? {
            // Empty content makes Gson return null, so the !! throws.
            return Gson().fromJson<GameResultResponse>(content, GameResultResponse::class.java)!!
        }
    }
}
