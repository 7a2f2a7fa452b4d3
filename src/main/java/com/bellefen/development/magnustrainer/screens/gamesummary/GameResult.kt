/*
 * Maps a game summary's outcome to a ResultProtocol number through type: Success takes the Win
 * value and Failed the Loss value.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.infrastructure.ResultProtocol

/**
 * The outcome in a game's score report; type is the number a game result is saved with.
 */
enum class GameResult(val type: Int) {
    Success(ResultProtocol.Win.value),
    Failed(ResultProtocol.Loss.value)
}
