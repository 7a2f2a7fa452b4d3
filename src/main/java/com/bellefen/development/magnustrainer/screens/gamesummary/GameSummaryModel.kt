package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.models.GameIdentifier
import java.io.Serializable

/**
 * Every field has a default, so GameSummaryModel() alone is valid. finalScore is recomputed on
 * each read: base 100 with bonuses 20 and 5 gives 125, and no bonuses gives the base score.
 */
class GameSummaryModel (
        val level:Int = 1,
        val gameId:GameIdentifier = GameIdentifier.CabinFever,
        val baseScore:Int = 0,
        val bonusScores:List<BonusScore> = listOf<BonusScore>(),
        val oldBestScore:Int = 0,
        val isRoundsType:Boolean = true,
        val goalsAchieved:Int = 0,
        val starRequirements: MutableList<Int> = mutableListOf(0,1,2),
        val isWin:Boolean = false,
        stars:Int = -1,
        val streakFinalScore: Int = 0,
        val isChallengeScoring: Boolean = false) : Serializable {

        // Given, or else the star requirements that a win reached: by the streak under challenge
        // scoring, else by the goals achieved.
        val stars: Int = if (stars >= 0) stars else if (!isWin) 0 else
                starRequirements.count { it <= if (isChallengeScoring) streakFinalScore else goalsAchieved }


        // The final score is the sum of the base and the bonus scores
        val finalScore: Int
                get() = baseScore + (bonusScores.map { it.score }).sum()

}
