/*
 * Contract for clearing a test user's data by email, across all games, for one game, or by body.
 */
package com.bellefen.development.magnustrainer.services

interface ITestingService{
    fun cleanTestUser(email: String) : ServiceResponse<EmptyResponse>
    fun cleanTestUserAllGames(email: String) : ServiceResponse<EmptyResponse>
    fun cleanTestUserGame(email: String, uuid: String) : ServiceResponse<EmptyResponse>
    fun cleanTestUserData(b: CleanTestUserBody): ServiceResponse<EmptyResponse>
}
