/*
 * Implements IFacebookService by sending each request as an HTTP POST through Fuel and turning the
 * reply into a typed result. All five methods follow the same path. Each one scopes to
 * BaseConfig.KingCnutUrl to pick an endpoint and passes the body's queryString() as the POST
 * parameters. It then parses the reply with the matching response Deserializer and hands Fuel's
 * result to createResponse, which yields the ServiceResponse the interface declares. No state is
 * kept between calls, so they can be made in any order.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpPost
import com.bellefen.development.magnustrainer.services.datamodels.ConnectFacebookBody
import com.bellefen.development.magnustrainer.services.datamodels.ConnectFacebookResponse
import com.bellefen.development.magnustrainer.services.datamodels.FacebookLoginBody
import com.bellefen.development.magnustrainer.services.datamodels.FacebookLoginResponse
import com.bellefen.development.magnustrainer.services.datamodels.LeaderboardRequestBody
import com.bellefen.development.magnustrainer.services.datamodels.LeaderboardResponse
import com.bellefen.development.magnustrainer.services.datamodels.MedalRequestBody
import com.bellefen.development.magnustrainer.services.datamodels.MedalResponse
import com.bellefen.development.magnustrainer.services.datamodels.MedalsRequestBody
import com.bellefen.development.magnustrainer.services.datamodels.MedalsResponse

class FacebookService : BaseService(), IFacebookService {

    /**
     * Inside with, the name authFacebook resolves against BaseConfig.KingCnutUrl. return@with
     * leaves the lambda, so the createResponse value becomes this function's inferred return type.
     */
    override fun loginWithFacebook(b: FacebookLoginBody) = with(BaseConfig.KingCnutUrl) {
        return@with createResponse(
            authFacebook
                .httpPost(b.queryString())
                .responseObject(FacebookLoginResponse.Deserializer())
        )
    }

    override fun connectFacebook(b: ConnectFacebookBody) = with(BaseConfig.KingCnutUrl) {
        return@with createResponse(
            facebookConnect
                .httpPost(b.queryString())
                .responseObject(ConnectFacebookResponse.Deserializer())
        )
    }

    /**
     * This follows the same pattern against the facebookLeaderboard endpoint. Only the request
     * body and the deserializer change.
     */
    override fun getLeaderboard(b: LeaderboardRequestBody) = with(BaseConfig.KingCnutUrl) {
        return@with createResponse(
            facebookLeaderboard
                .httpPost(b.queryString())
                .responseObject(LeaderboardResponse.Deserializer())
        )
    }

    /**
     * This fetches one medal from gameLevelMedal. getMedals below uses a separate gameLevelMedals
     * endpoint and the plural MedalsResponse type.
     */
    override fun getMedal(b: MedalRequestBody) = with(BaseConfig.KingCnutUrl) {
        return@with createResponse(
            gameLevelMedal
                .httpPost(b.queryString())
                .responseObject(MedalResponse.Deserializer())
        )
    }

    override fun getMedals(b: MedalsRequestBody) = with(BaseConfig.KingCnutUrl) {
        return@with createResponse(
            gameLevelMedals
                .httpPost(b.queryString())
                .responseObject(MedalsResponse.Deserializer())
        )
    }

}
