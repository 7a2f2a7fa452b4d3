/*
 * Implements IGameLevelService with Fuel calls on endpoints taken from BaseConfig.KingCnutUrl. Two
 * methods POST a body's queryString(), and one sends a bare GET. Every reply is parsed by its
 * response Deserializer and wrapped by createResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.bellefen.development.magnustrainer.services.datamodels.ChallengeTicketResponse
import com.bellefen.development.magnustrainer.services.datamodels.GameProgressionResponse
import com.bellefen.development.magnustrainer.services.datamodels.GameResultBody
import com.bellefen.development.magnustrainer.services.datamodels.GameResultResponse

class GameLevelService : BaseService(), IGameLevelService {

    override fun submitGameResult(b: GameResultBody) = with(BaseConfig.KingCnutUrl) {
        return@with createResponse(
            gameResult
                .httpPost(b.queryString())
                .responseObject(GameResultResponse.Deserializer())
        )
    }

    /**
     * The caller passes only a user id. Building a GameProgression here adds the platformId field,
     * so the POST to gameLevelsPOST carries both values.
     */
    override fun getGameProgression(userId: String) = with(BaseConfig.KingCnutUrl) {
        val body = GameProgression(userId)
        return@with createResponse(
            gameLevelsPOST
                .httpPost(body.queryString())
                .responseObject(GameProgressionResponse.Deserializer())
        )
    }

    /**
     * This request takes no input, so it sends a GET with no parameters.
     */
    override fun getChallengeTickets() = with(BaseConfig.KingCnutUrl) {
        return@with createResponse(
                challengeTickets
                        .httpGet()
                        .responseObject(ChallengeTicketResponse.Deserializer())
        )
    }
}
