/*
 * Mutable record of one finished game, keyed by a random UUID, with a creation timestamp and a
 * submitted flag that starts false.
 */
package com.bellefen.development.magnustrainer.infrastructure

import java.util.Date
import java.util.UUID

class GameResult(var userId: String = "", var gameId: Int = 1, var level: Int = 1, var result: Int = ResultProtocol.Loss.value, var starRating: Int = 0, var score: Int = 0, var streak:Int = 0) {
    var submitted: Boolean = false
    @PrimaryKey var id: String = UUID.randomUUID().toString()
    var timestamp: Date = Date()
}
