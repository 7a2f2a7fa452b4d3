/*
 * Serializable holder for challenge offsets and the last puzzle index.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

data class ChallengeMetaData(
        var offset: Int,
        var nextOffset: Int,
        var lastPuzzleIndex: Int
) : Serializable
