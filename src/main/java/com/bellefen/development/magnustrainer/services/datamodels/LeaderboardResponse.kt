/*
 * Parses a leaderboard JSON body into a list of LeaderboardPlayer entries, using a Gson-backed
 * Fuel deserializer.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class LeaderboardResponse(val leaderboard: List<LeaderboardPlayer>) {

    class Deserializer : ResponseDeserializable<LeaderboardResponse> {
        /**
         * JSON keys must match the property names. If the leaderboard key is missing, Gson leaves
         * the list null.
         */
        override fun deserialize(content: String): LeaderboardResponse = Gson().fromJson(content, LeaderboardResponse::class.java)
    }

}
