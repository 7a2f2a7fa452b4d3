/*
 * Keeps a game's per-level progress in a map keyed by level number, loaded from the injected
 * database when the object is built. Any lookup of a level not yet in the map adds a zeroed level
 * to it. So star, completion and win queries over levels 1 through levelCap also fill the map.
 * Completing a level updates its model and, when save is set, saves and submits a result for the
 * session user or guest.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.GameLevel
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.services.datamodels.GameLevelData
import javax.inject.Inject
import javax.inject.Named

class Game(
    val id: GameIdentifier,
    val title: String,
    val description: GameDescription,
    val category: GameCategoryIdentifier,
    private val levelCap: Int
) {

    @Inject
    @field:Named("sessionTracker")
    lateinit var sessionTracker: SessionTracker

    @Inject
    @field:Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase

    private var levelsHash = HashMap<Int, GameLevelModel>()
    /**
     * Injection must come first because loadLevels reads sqliteManager; with the calls swapped the
     * lateinit property would still be unset.
     */
    init { TrainerApp.graph.inject(this); loadLevels() }

    val tag get() = "Game ${id}"

    fun getOrCreate(level: Int): GameLevelModel = getLevel(level) ?: createGameLevel(level)
    fun getLevel(level: Int) = levelsHash[level]
    fun resetLevels() { levelsHash.values.forEach { it.resetLevel() } }

    /**
     * Levels already in the map are updated in place rather than replaced, so models held
     * elsewhere stay current; a null list changes nothing.
     */
    fun setLevels(levels: List<GameLevel>?) {
        levels?.forEach {
            val level = levelsHash[it.number]
            if(level != null) level.updateData(it)
            else levelsHash[it.number] = GameLevelModel(it)
        }
    }

    //region SQLite

    private fun loadLevels() {
        setLevels(sqliteManager.select<GameLevel>(whereArgs = "gameId = {gameId}" to arrayOf("gameId" to id.id)))
    }

    //endregion

    private fun createGameLevel(level: Int): GameLevelModel {
        val model = GameLevelModel(GameLevel.fromDataObject(GameLevelData(id.id, level, 0, 0, 0, 0)))
        levelsHash[level] = model
        return model
    }

    /**
     * A missing level is created zeroed and stored, so reading completion or stars also adds an
     * entry.
     */
    fun completion(level: Int) = getLevel(level)?.completed ?: createGameLevel(level).completed
    fun stars(level: Int) = getLevel(level)?.stars ?: createGameLevel(level).stars

    fun allStars() = (1..levelCap).map { it to stars(it) }

    /**
     * Counts levels 1..levelCap whose completion pair has true first; a levelCap of 0 or below
     * gives 0.
     */
    fun countWins() = (1..levelCap).filter { completion(it).get().first }.size

    fun completeLevel(level: Int,
                      result: Int,
                      stars: Int,
                      score: Int,
                      save: Boolean = true,
                      tickets: Int = 0,
                      protocol: CompletedProtocol? = null) {
        val model = getLevel(level) ?: createGameLevel(level)
        model.completeLevel(score, tickets, stars, result == 3, save, protocol)

        // store and submit the result
        if(save) {
            val user = sessionTracker.user
            // Uses the guest id when there is no user or the user's id is null.
            val userId = user?.id ?: sessionTracker.guest
            val result = GameResultModel(userId, id.id, level, result, stars, score, tickets)
            result.save()
            result.submit()
        }
    }

    /**
     * Only levels already in the map are checked; with none completed the result is 0.
     */
    fun highestCompleted() = levelsHash.values
        .filter { it.completed.item.first }
        .maxByOrNull { it.getLevel() }?.getLevel() ?: 0

}
