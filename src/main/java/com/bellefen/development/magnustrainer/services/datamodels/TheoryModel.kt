/*
 * Holds one theory lesson: its intro texts for white and black, its ordering within a chapter and
 * category, and flags for the user's progress. It is Serializable, so a whole instance can be
 * passed along as one object. copy() rebuilds it with any null intro string replaced by an empty
 * string.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import java.io.Serializable

/**
 * locked, isNew and isCompleted are var so they can be set per user after loading; a lesson starts
 * locked, and preview_page_count defaults to 3.
 */
data class TheoryModel(
        val coordinates: Boolean,
        val intro_white: String,
        val translated: Boolean,
        val difficulty: Int,
        val free: Boolean = false,
        val name: String,
        val intro_text: String,
        val chapter_id: Int,
        val category_id: Int,
        val intro_site: String,
        val preview_page_count: Int = 3,
        val ordering: Int,
        val id: Int,
        val intro_black: String,
        val timestamp: Double,
        val published: Boolean,
        val unlockable: Boolean,
        var locked: Boolean = true,
        var isNew: Boolean = false,
        var isCompleted: Boolean = false,
        val tags: List<String> = emptyList(),
        val has_audio: Boolean) : Serializable {

    // Intro texts may still be null after deserialization, so they are replaced with empty strings
    fun copy(): TheoryModel =
            TheoryModel(coordinates, intro_white ?: "", translated, difficulty, free, name, intro_text ?: "",
                    chapter_id, category_id, intro_site ?: "", preview_page_count, ordering, id,
                    intro_black ?: "", timestamp, published, unlockable, locked, isNew, isCompleted, tags,
                    has_audio)
}
