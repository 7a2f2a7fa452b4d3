/*
 * Serializable chapter record holding its theory documents, with a no-argument copy that also
 * duplicates the document list.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import java.io.Serializable

/**
 * Theory
 */
data class TheoryChaptersModel(
        /**
         * Chapter id
         */
        val id: Int,
        /**
         * Category id
         */
        val category_id: Int,
        /**
         * Name
         */
        val name: String,
        /**
         * Ordering
         */
        val ordering: Int,
        /**
         * Documents
         */
        var documents: List<TheoryModel> = emptyList()
) : Serializable {
        /**
         * Calls copy() on each document and puts the results in a new list, so reassigning
         * documents on one chapter leaves the other unchanged.
         */
        fun copy() = TheoryChaptersModel(id, category_id, name, ordering, documents.map { it.copy() })
}
