/*
 * Contract for the Facebook-linked calls: logging in, connecting an account, reading a
 * leaderboard, and reading medals. FacebookService implements it by posting each body and wrapping
 * the typed reply in a ServiceResponse. Each method takes one request body and returns one
 * response type, so callers depend only on this interface and not on the HTTP client.
 */
package com.bellefen.development.magnustrainer.services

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

interface IFacebookService {

    fun loginWithFacebook(b: FacebookLoginBody): ServiceResponse<FacebookLoginResponse>
    fun connectFacebook(b: ConnectFacebookBody): ServiceResponse<ConnectFacebookResponse>
    fun getLeaderboard(b: LeaderboardRequestBody): ServiceResponse<LeaderboardResponse>

    /**
     * getMedal reads a single medal and getMedals reads several. Each has its own body type and
     * response type.
     */
    fun getMedal(b: MedalRequestBody): ServiceResponse<MedalResponse>
    fun getMedals(b: MedalsRequestBody): ServiceResponse<MedalsResponse>

}
