/*
 * Checks two game rules without driving any screen: how Lives loses, regains and caps lives and
 * decides whether play is allowed, and how a GameSummaryModel turns goals, star requirements and
 * bonuses into stars and a final score. The lives test moves the clock with Joda's DateTimeUtils
 * and hackLastLifeAddedDate, so each step relies on the state the step before left behind.
 */
package com.bellefen.development.magnustrainer.screens.games

import com.bellefen.development.magnustrainer.infrastructure.Lives
import com.bellefen.development.magnustrainer.models.GameData
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScore
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScoreType
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryModel
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules games rest on: lives and their regeneration, and a result's stars and score. */
@RunWith(RobolectricTestRunner::class)
class LivesScoringTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun livesComeBackOneEveryTwentyMinutesUpToFiveAndPlayNeedsALifeTheRefillBonusOrMembership() {
        val lives = Lives()
        assertEquals(5, lives.lives)
        lives.loseLives(5)
        assertFalse(lives.canPlay)
        // Backdating by 41 minutes covers two whole 20-minute periods, so nextLife goes from 0 to
        // 2 lives and about 19 minutes remain until the third, which the range below allows with a
        // minute of slack.
        lives.hackLastLifeAddedDate(DateTime.now().minusMinutes(41))
        val untilNext = lives.nextLife()
        assertEquals(2, lives.lives)
        assertTrue(untilNext in 18 * 60_000..19 * 60_000)
        // The next life comes when promised: the minute already past counts.
        DateTimeUtils.setCurrentMillisOffset(untilNext + 1000L)
        lives.nextLife()
        // The clock must go back to system time, or every later DateTime.now() in this test would
        // stay shifted.
        DateTimeUtils.setCurrentMillisSystem()
        assertEquals(3, lives.lives)
        // Five hours back is fifteen periods, but the count stops at five.
        lives.hackLastLifeAddedDate(DateTime.now().minusHours(5))
        lives.nextLife()
        assertEquals(5, lives.lives)
        // The refill fills up and lets one play on for 20 minutes whatever is lost.
        lives.loseLives(5)
        lives.refillLives()
        lives.loseLives(5)
        assertTrue(lives.canPlay)
        lives.hackLoseLives()
        assertFalse(lives.canPlay)
        lives.sessionTracker.hackSetTemporaryMembership(true)
        assertTrue(lives.canPlay)
        lives.addLife()
        lives.loseLife()
        assertEquals(1, lives.lives)
    }

    @Test
    fun aWinEarnsAStarForEachScoringStepReachedAndScoresBasePlusBonuses() {
        val scoring = GameData(RuntimeEnvironment.getApplication(), GameIdentifier.FlightControl, 1).scoring
        assertEquals(listOf(40, 70, 90), listOf(scoring.s1, scoring.s2, scoring.s3))
        fun result(win: Boolean, tasks: Int) = GameSummaryModel(baseScore = 750, bonusScores = listOf(BonusScore(20, BonusScoreType.TimedGame)),
            goalsAchieved = tasks, starRequirements = mutableListOf(scoring.s1, scoring.s2, scoring.s3), isWin = win)
        // Against requirements 40, 70 and 90: 40 goals reach one step (1 star), 89 reaches two
        // (2), 90 reaches all three (3), and the same 90 as a loss gives 0.
        assertEquals(listOf(1, 2, 3, 0), listOf(result(true, 40), result(true, 89), result(true, 90), result(false, 90)).map { it.stars })
        // 750 base plus the 20 bonus makes 770, whatever the goal count.
        assertEquals(770, result(true, 40).finalScore)
        // Under challenge scoring the steps are counted in bonuses other than the streak.
        val challenge = GameSummaryModel(goalsAchieved = 0, starRequirements = mutableListOf(1, 2, 3), isWin = true,
            streakFinalScore = 2, isChallengeScoring = true)
        // goalsAchieved is 0 here, so both stars come from the challenge path with
        // streakFinalScore 2.
        assertEquals(2, challenge.stars)
    }
}
