/*
 * Contract for recording puzzle attempts and batches and for fetching the next puzzle batch. The
 * body types come from the gamesummary screen package.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchResponse
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleSolvingBody

interface IPuzzleSolvingService {
    /**
     * The record calls return EmptyResponse, so callers get only success or failure.
     */
    fun registerPuzzleSolvingAttempt(b: PuzzleSolvingBody): ServiceResponse<EmptyResponse>

    fun registerPuzzleBatch(b: PuzzleBatchBody): ServiceResponse<EmptyResponse>

    fun getNextPuzzleBatch(b: NextBatchBody): ServiceResponse<NextBatchResponse>
}
