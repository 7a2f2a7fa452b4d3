/*
 * Theory id and origin are fixed, while the pages, reading type, preview flag and study seconds
 * stay mutable.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class WHTheoryData(
        val theoryId: Int,
        val origins: TheoryOrigin,
        var startingPage: Int,
        var endingPage: Int,
        var readingType: TheoryReadingType,
        var hitsPreviewScreen: Boolean,
        var studyTimeInS: Int)
