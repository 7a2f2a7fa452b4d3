/*
 * Holds one mutable string for each level of curriculum completion.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class CurriculumCompletion(
        var basics: String,
        var easy: String,
        var medium: String,
        var hard: String
)
