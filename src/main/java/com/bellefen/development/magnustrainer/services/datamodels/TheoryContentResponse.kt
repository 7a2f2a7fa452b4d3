/*
 * Wraps the table of contents for theory content and gives Fuel a deserializer that parses the
 * response body with Gson.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/**
 * Theory
 */
data class TheoryContentResponse(
        /**
         * Table of contents
         */
        val tableOfContents: TableOfContents
) {
        /**
         * GSON deserializer
         */
        class Deserializer : ResponseDeserializable<TheoryContentResponse> {
                /**
                 * The !! throws a NullPointerException when Gson returns null, as it does for an
                 * empty body.
                 */
                override fun deserialize(content: String): TheoryContentResponse = Gson().fromJson(content, TheoryContentResponse::class.java)!!
        }
}
