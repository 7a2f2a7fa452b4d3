/*
 * Holds the state of one theory document page as a Serializable passed under key. Defaults let
 * callers omit ids, paging and origin.
 */
package com.bellefen.development.magnustrainer.ParcelableClasses

import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin

import java.io.Serializable

/**
 * Fields without defaults must always be given: documentJson, languageId, theme and has_audio.
 */
data class TheoryDocumentFragmentParcel(
    val documentId: Int = 0,
    val documentJson: String,
    val categoryId: Int = 1,
    val languageId: String,
    val page: Int = 0,
    val totalPages: Int = 0,
    val theme: String,
    val previewPages: Int = 0,
    val origins: TheoryOrigin = TheoryOrigin.StudyTab,
    val has_audio: Boolean,
    val wasCompleted: Boolean = false
) : Serializable {

    companion object {
        private const val KEY = "theoryDocumentFragmentData"

        val key = KEY
    }
}
