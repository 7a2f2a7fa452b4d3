package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

/**
 * Theory
 */
data class TheoryChaptersBody(
        /**
         * Content version
         */
        val version: String,
        /**
         * Language id
         */
        val language_id: String
) : BaseBody()
