/*
 * Uploads a stored batch of puzzle attempts to the server once and records the upload locally.
 * submit returns early if the batch is already submitted. Otherwise, on a background thread, it
 * parses the data.pbd JSON into a PuzzleBatchBody and posts it through a new PuzzleSolvingService.
 * Only on success does it mark the batch submitted and call save, which writes the row in one
 * transaction.
 */
package com.bellefen.development.magnustrainer.models

import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.PuzzleBatch
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleBatchBody
import com.bellefen.development.magnustrainer.services.PuzzleSolvingService
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync

class PuzzleBatchModel(
    val data: PuzzleBatch
)
{
    @Inject
    @field:Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase
    @Inject
    @Transient
    @field:Named("tracker")
    lateinit var tracker: Tracker

    /**
     * The injected fields are set here, before submit or save can use them.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    fun submit(completion: ((Boolean) -> Void?)? = null)
    {
        if (data.submitted) return
        doAsync {
            try {
                // A parse failure, or any exception from the request, goes to the catch, which
                // logs it to tracker without calling completion.
                val body = Gson().fromJson(data.pbd, PuzzleBatchBody::class.java)
                val response = PuzzleSolvingService().registerPuzzleBatch(body)
                // A non-200 status or any error counts as failure. submitted stays false, so a
                // later submit tries again.
                if (response.statusCode != 200 || response.error != null) {
                    completion?.invoke(false)
                    Ln.e("PSA",
                        "Failed to sync puzzle solving attempts to server. Will try again later.")
                    return@doAsync
                }
                // The flag is set before save, so the stored row records the upload and later
                // submits return early.
                data.submitted = true
                save()
                Ln.i("PSA", "Successfully synced puzzle solving attempts to server.")
                completion?.invoke(true)

            } catch (ex: Exception) {
                tracker.logException("From JSON batched puzzle attempts: ${data.pbd}", false, ex)
            }
        }
    }

    fun save() {
        val instances = listOf(data)
        if (instances.isNotEmpty()) {
            sqliteManager.use {
                beginTransaction()
                with(sqliteManager) { bulkInsertOrReplace(
                    instances,
                    sqliteManager.dbUtils.getTableData(PuzzleBatch::class)
                ) }
                setTransactionSuccessful()
                endTransaction()
            }
        }
    }

}
