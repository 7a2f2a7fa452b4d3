package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.GameLevel
import com.bellefen.development.magnustrainer.infrastructure.GameResult
import com.bellefen.development.magnustrainer.infrastructure.ResultProtocol
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import javax.inject.Inject
import javax.inject.Named

class Games {
    @Inject @Transient @Named("tracker") lateinit var tracker: Tracker
    @Inject @Named("sqliteManager") lateinit var sqliteManager: TrainerDatabase

    var games: MutableList<Game> = mutableListOf()

    init {
        TrainerApp.graph.inject(this)
    }

    fun getGame(gameId: GameIdentifier): Game = getGame(gameId.id)!!

    private fun getGame(gameId: Int): Game? {
        try {
            return games.first { it.id.id == gameId }
        } catch (e: Exception) {
            tracker.logException("GetGame() problem", true, Throwable("Game $gameId not found in ${games.map { it.id.id }} cause: $e"))
        }
        return null
    }

    private fun getGameOrNull(gameId: Int): Game? = games.find { it.id.id == gameId }

    fun loadGames() {
        games = mutableListOf()

        GameIdentifier.values().forEach {
            val id = it.id
            val title = "Game${id}Title"
            val description = GameDescription("Game${id}")
            val gameCategoryId = getGameCategory(it)
            val gameLevelCap = gameLevelCap(it)
            games.add(Game(it, title, description, gameCategoryId, gameLevelCap))
        }
    }

    fun submitGameResults() {
        selectGames("submitted = {submitted}" to arrayOf("submitted" to false))?.forEach { result ->
            GameResultModel(result).submit()
        }
    }

    private fun selectGames(where: Pair<String, Array<Pair<String, Any>>>) =
            sqliteManager.select<GameResult>(whereArgs = where)

    fun resetLevels(): Boolean {
        games.forEach { it.resetLevels() }
        val levelsFlushCount = sqliteManager.flush<GameLevel>()

        // Results are only flushed when flushing the levels succeeded
        return levelsFlushCount >= 0 && sqliteManager.flush<GameResult>() >= 0
    }

    fun reloadLevels() {
        sqliteManager.select<GameLevel>()?.groupBy { it.gameId }?.forEach {
            val (gameId, levels) = it
            getGameOrNull(gameId)?.setLevels(levels)
        }
    }

    private fun gameLevelCap(game: GameIdentifier): Int {
        return game.gameLevelCap
    }

    fun getGameCategory(gameId: GameIdentifier): GameCategoryIdentifier {
        return gameId.gameCategoryIdentifier
    }

    fun getTitleResource(gameId: GameIdentifier): String {
        return TrainerApp.getStringByKey("Game${gameId.id}Title")
    }

    fun getGameSpecName(gameId: GameIdentifier): String {
        return when(gameId) {
            GameIdentifier.JuicedUp -> "games/juiced-up"
            GameIdentifier.WeeklyChallenge -> ""
            GameIdentifier.TacticsFrenzy -> ""
            GameIdentifier.MindMirage -> "games/mind-mirage"
            GameIdentifier.TrailBlazer -> "games/trail-blazer"
            GameIdentifier.FlightControl -> "games/flight-control"
            GameIdentifier.CabinFever -> "games/cabin-fever"
            GameIdentifier.RajasRiddleMates -> "games/raja-riddle-mates"
            GameIdentifier.RajasRiddleMotifs -> "games/raja-riddle-motives"
        }
    }

    fun getWinTextKey(gameId: GameIdentifier, isRounds: Boolean): String {
        return when (gameId) {
            GameIdentifier.CabinFever -> if (isRounds) "Game15GameScoreWinRoundsTextAt" else "Game15GameScoreWinMovesText1At"
            else -> "Game${gameId.id}GameScoreWinText1At"
        }
    }

    fun getLossTextKey(gameId: GameIdentifier, isRounds: Boolean): String {
        return when (gameId) {
            GameIdentifier.CabinFever -> if (isRounds) "Game15GameScoreLoseRoundsText1At" else "Game15GameScoreLoseMovesText1"
            else -> "Game${gameId.id}GameScoreLoseText1At"
        }
    }

    fun gameStars(gameId: GameIdentifier, level: Int): Binder<Int> {
        return getGame(gameId).stars(level)
    }

    fun gameCompletion(gameId: GameIdentifier, level: Int): Binder<Pair<Boolean, CompletedProtocol>> {
        return getGame(gameId).completion(level)
    }

    fun completeLevel(gameId: GameIdentifier, level: Int, result: Int, stars: Int, score: Int, save: Boolean = true, tickets: Int = 0, protocol: CompletedProtocol? = null) {
        getGame(gameId).completeLevel(level, result, stars, score, save, tickets, protocol)
    }

    fun skip(gameId: Int, level: Int, protocol: CompletedProtocol?) {
        getGame(gameId)?.completeLevel(level, 3, 1, 1, true, protocol = protocol)
    }

    fun hasWonGameLevelBefore(gameId: GameIdentifier, level: Int): Boolean {
        val playedGames = allGamesPlayedOn(gameId, level)

        playedGames.forEach {
            if (it.result == ResultProtocol.Win.value) {
                return true
            }
        }

        return false
    }

    private fun attemptsOnLevel(gameId: GameIdentifier, level: Int): Int {
        return allGamesPlayedOn(gameId, level).size
    }

    private fun allGamesPlayedOn(gameId: GameIdentifier, level: Int): List<GameResult> =
            selectGames("gameId = {gameId} AND level = {level}" to arrayOf("gameId" to gameId.id, "level" to level)).orEmpty()


    fun additionalAttemptsNeededToSkipLevel(gameId: GameIdentifier, level: Int): Int {
        // Three attempts are required before a level can be skipped
        return 3 - attemptsOnLevel(gameId, level)
    }

    fun countWins(): Int {
        return games.fold(0) { acc, x ->
            acc + x.countWins()
        }
    }
}
