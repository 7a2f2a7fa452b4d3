package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/**
 * Theory document
 */
data class TheoryDocument
(
        /**
         * Content version
         */
        var version: String,

        /**
         * Coordinates flag
         */
        val coordinates: Boolean?,

        /**
         * Intro for white
         */
        val intro_white: String?,

        /**
         * Difficulty level
         */
        val difficulty: Int?,

        /**
         * Is free
         */
        val free: Boolean?,

        /**
         * Name of document
         */
        val name: String?,

        /**
         * Intro text
         */
        val intro_text: String?,

        /**
         * ID of parent chapter
         */
        val chapter_id: Int?,

        /**
         * Intro site
         */
        val intro_site: String?,

        /**
         * Number of preview pages
         */
        val preview_page_count: Int?,

        /**
         * Author of document
         */
        val author: String?,

        /**
         * Document ordering
         */
        val ordering: Int?,

        /**
         * ID of document
         */
        val id: Int?,

        /**
         * Intro for black
         */
        val intro_black: String?,

        /**
         * Flag indicating that content is localized
         */
        val localized: Boolean?,

        /**
         * Document contents
         */
        var contents: Any?
) {
    /**
     * GSON deserializer
     */
    class Deserializer : ResponseDeserializable<Pair<TheoryDocument,String>> {
        /**
         * Pairs the parsed document with the raw JSON text. Because contents is typed Any?, Gson
         * turns it into generic maps, lists and doubles, so the raw string keeps the exact
         * original. Gson sets fields reflectively, so a missing version may still be null. An
         * empty body gives null, and the !! throws.
         */
        override fun deserialize(content: String): Pair<TheoryDocument,String> = Gson().fromJson(content, TheoryDocument::class.java)!! to content
    }
}
