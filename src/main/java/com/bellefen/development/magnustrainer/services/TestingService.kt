/*
 * Asks the backend to clean data for a test user, and every case posts to the same endpoint. The
 * convenience methods build a body from the email and the type string of CleanType User, Game or
 * Games. cleanTestUserData instead posts a body the caller has already built.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpPost
import com.bellefen.development.magnustrainer.services.BaseConfig.KingCnutUrl

class TestingService : BaseService(), ITestingService {
    // region CLEAN_USER
    override fun cleanTestUser(email: String) =
        CleanTestUserBody(email, CleanType.User.type).run {
            KingCnutUrl.cleanTestUserData.httpPost(getListOfMappedBodyProperties(this))
                .responseObject(EmptyResponse.Deserializer())
                .let {
                    createResponse(it)
                }
        }

    override fun cleanTestUserGame(
        email: String,
        uuid: String,
    ) =
        CleanTestUserBody(email, CleanType.Game.type, uuid).run {
            KingCnutUrl.cleanTestUserData.httpPost(getListOfMappedBodyProperties(this))
                .responseObject(EmptyResponse.Deserializer())
                .let {
                    createResponse(it)
                }
        }

    override fun cleanTestUserAllGames(email: String) =
        CleanTestUserBody(email, CleanType.Games.type).run {
            KingCnutUrl.cleanTestUserData.httpPost(getListOfMappedBodyProperties(this))
                .responseObject(EmptyResponse.Deserializer())
                .let {
                    createResponse(it)
                }
        }

    override fun cleanTestUserData(b: CleanTestUserBody) =
        KingCnutUrl.cleanTestUserData.httpPost(getListOfMappedBodyProperties(b))
            .responseObject(EmptyResponse.Deserializer())
            .let {
                createResponse(it)
            }
    // endregion CLEAN_USER
}
