package com.bellefen.development.magnustrainer.services.datamodels

/**
 * TheoryContent
 */
data class TheoryContent
(
        /**
         * Content version
         */
        val version: String,
        /**
         * Components of content
         */
        var categories: MutableList<TheoryCategoryModel> = mutableListOf()
)
