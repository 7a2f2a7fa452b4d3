/*
 * Parses a JSON body into a list of game level records via Gson for Fuel, timing how long the
 * parse takes.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import org.joda.time.DateTime

data class GameProgressionResponse(
        val gameLevels: List<GameLevelData>
) {

    class Deserializer : ResponseDeserializable<GameProgressionResponse> {
        override fun deserialize(content: String): GameProgressionResponse? {
            val startDate = DateTime()
            // Gson returns null on empty content, and the !! then throws instead of returning
            // null.
            val response = Gson().fromJson(content, GameProgressionResponse::class.java)!!
            Ln.e("GAME_TESTS (TIME)", "Parsing game data ${DateTime().millis - startDate.millis}")
            return response
        }
    }


}
