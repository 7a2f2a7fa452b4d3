/*
 * Holds one integer, next, read from JSON text.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class NextBatchResponse(val next: Int) {
    class Deserializer : ResponseDeserializable<NextBatchResponse> {
        /**
         * Fuel calls this with the response text, and a new Gson instance parses it into the
         * class.
         */
        override fun deserialize(content: String): NextBatchResponse = Gson().fromJson(content, NextBatchResponse::class.java)
    }
}
