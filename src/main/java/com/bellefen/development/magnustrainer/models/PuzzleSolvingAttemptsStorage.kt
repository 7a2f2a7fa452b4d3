/*
 * Submits pending puzzle batches: rows whose submitted column is false are read from the injected
 * database, and each is wrapped in a PuzzleBatchModel and submitted.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.PuzzleBatch
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import javax.inject.Inject
import javax.inject.Named

class PuzzleSolvingAttemptsStorage {

    @Inject @field:Named("sqliteManager") lateinit var sqliteManager: TrainerDatabase

    init {
        TrainerApp.graph.inject(this)
    }

    fun submitPuzzleSolvingAttempts() {

        // If select returns null, the safe call skips it and nothing is submitted.
        sqliteManager.select<PuzzleBatch>(whereArgs = "submitted = {submitted}" to arrayOf<Pair<String, Any>>("submitted" to false))
            ?.forEach { PuzzleBatchModel(it).submit() }
    }
}
