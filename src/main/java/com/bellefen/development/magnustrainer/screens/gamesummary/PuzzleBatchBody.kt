/*
 * Serializable batch of puzzle attempts tagged with game, user and a timestamp.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

/**
 * Serializing this needs the attempts list and each of its elements to be Serializable.
 */
data class PuzzleBatchBody(
        var gameId: Int,
        var userId: Int,
        var timestamp: Long,
        var attempts: List<PuzzleSolvingAttempt>
) : Serializable
