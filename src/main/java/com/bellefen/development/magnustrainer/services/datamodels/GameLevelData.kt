/*
 * Progress record for one level of one game: its star rating, best score, best streak and play
 * count.
 */
package com.bellefen.development.magnustrainer.services.datamodels

data class GameLevelData(
                         val gameId: Int,
                         val level: Int,
                         val starRating: Int,
                         val bestScore: Int,
                         val bestStreak: Int,
                         val playCount: Int)
