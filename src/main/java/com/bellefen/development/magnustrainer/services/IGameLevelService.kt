/*
 * Contract for sending game results, reading a user's level progression, and listing challenge
 * tickets, each wrapped in ServiceResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.services.datamodels.ChallengeTicketResponse
import com.bellefen.development.magnustrainer.services.datamodels.GameProgressionResponse
import com.bellefen.development.magnustrainer.services.datamodels.GameResultBody
import com.bellefen.development.magnustrainer.services.datamodels.GameResultResponse

interface IGameLevelService {

    fun submitGameResult(b: GameResultBody): ServiceResponse<GameResultResponse>

    /**
     * This takes a bare user id, and the implementation builds the request body itself.
     */
    fun getGameProgression(userId: String): ServiceResponse<GameProgressionResponse>

    fun getChallengeTickets(): ServiceResponse<ChallengeTicketResponse>
}
