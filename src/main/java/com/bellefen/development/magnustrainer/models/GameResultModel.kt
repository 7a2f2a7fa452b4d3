/*
 * Wraps a GameResult row, sends it to the server through GameLevelService and stores it in
 * TrainerDatabase. submit replaces a guest id with the signed-in user's id and skips rows already
 * marked submitted. It then posts the result on a background thread. A response with content sets
 * the submitted flag from its success value and calls save before reporting back. The secondary
 * constructor builds the GameResult from its parts.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.GameResult
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.services.GameLevelService
import com.bellefen.development.magnustrainer.services.datamodels.GameResultBody
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync

class GameResultModel(
    val data: GameResult
) {
    constructor(
        userId: String,
        gameId: Int,
        level: Int,
        result: Int,
        stars: Int,
        score: Int,
        tickets: Int
    )
            :
            this(GameResult(userId, gameId, level, result, stars, score, tickets))

    @Inject
    @field:Named("gameLevelService")
    lateinit var gameLevelService: GameLevelService
    @Inject
    @field:Named("sessionTracker")
    lateinit var sessionTracker: SessionTracker
    @Inject
    @field:Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase

    /**
     * The fields are filled here, and the secondary constructor delegates to the primary one, so
     * both paths inject before submit or save use them.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    fun submit(completion: ((Boolean) -> Void?)? = null)
    {
        // Guest results are attributed to the current user; without one nothing is sent
        if (data.userId == sessionTracker.guest)
            data.userId = sessionTracker.user?.id ?: return
        // This check comes after the guest swap, so an already submitted result may get its userId
        // changed but is never sent again.
        if (data.submitted) return
        doAsync {
            val response = gameLevelService.submitGameResult(
                GameResultBody(
                    data.id,
                    data.userId,
                    data.gameId,
                    data.level,
                    data.result,
                    data.starRating,
                    data.score,
                    data.streak,
                    data.timestamp
                )
            )
            // When the response has neither an error nor content, completion is not called.
            when {
                response.error != null ->
                    completion?.invoke(false)
                response.content != null    ->
                {
                    response.content?.let {
                        // A rejected result is saved with submitted false, so a later submit sends
                        // it again.
                        data.submitted = it.success
                        save()
                        completion?.invoke(it.success)
                    }
                }
            }
        }
    }

    fun save() {
        val instances = listOf(data)
        if (instances.isNotEmpty()) {
            // The insert-or-replace runs inside one transaction, committed by
            // setTransactionSuccessful before endTransaction.
            sqliteManager.use {
                beginTransaction()
                with(sqliteManager) { bulkInsertOrReplace(
                    instances,
                    sqliteManager.dbUtils.getTableData(GameResult::class)
                ) }
                setTransactionSuccessful()
                endTransaction()
            }
        }
    }

}
