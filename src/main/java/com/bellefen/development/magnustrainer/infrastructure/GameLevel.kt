package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.datamodels.GameLevelData

class GameLevel (

    /**
     * id of the puzzle set
     */
    var gameId : Int = 0,

    /**
     * in-game level of the same definition as on screen (player sees level X)
     */
    var number : Int = 0,

    /**
     * flag telling whether the level is finished at least once
     */
    var locked : Boolean = false,

    /**
     * number of stars you get for completing (based on streak)
     */
    var starRating : Int = 0,

    /**
     * reference grade for that level
     */
    var rating : Int = 0,

    /**
     * number of players who are on that level or have completed
     */
    var kingOfTheHill : Int = 0,

    /**
     * flag informing if the user has completed the level
     */
    var completed : Boolean = false,
    var playCount: Int = 0,

    /**
     * The best score (percentage of correct answers given) recorded (unit is percent, 1-100)
     */
    var bestScore: Int = 0,

    /**
     * Best streak of solved puzzles in a row where the user earned stars - if the user keeps playing after missing
     * a puzzle, but after that fails to get another star, the previous streak is still preserved.
     */
    var bestStreak: Int = 0
) {

    /**
     * Computed once at construction, so later changes to gameId or number do not update it.
     * Example: gameId 3, number 12 gives 3012. Ids stay distinct only while number is below 1000.
     */
    @PrimaryKey
    var levelId = gameId * 1000 + number

    companion object {

        fun fromDataObject(d : GameLevelData) : GameLevel {
            // The data object carries no lock, rating or kingOfTheHill, so these start as false, 0
            // and 0. Completion is inferred from having at least one star.
            return GameLevel(d.gameId, d.level, false, d.starRating, 0, 0, (d.starRating > 0), d.playCount, d.bestScore, d.bestStreak)
        }
    }
}
