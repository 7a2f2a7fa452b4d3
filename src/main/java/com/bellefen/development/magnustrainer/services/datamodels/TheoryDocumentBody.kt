package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

/**
 * Theory
 */
data class TheoryDocumentBody(
        /**
         * Document id
         */
        val id: String,
        /**
         * Language id
         */
        val language_id: String
) : BaseBody()
