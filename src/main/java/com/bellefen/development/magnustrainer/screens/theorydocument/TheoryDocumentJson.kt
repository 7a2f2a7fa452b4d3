/*
 * Holds a theory document's name as a single immutable value.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument

data class TheoryDocumentJson(
        val name: String
)
