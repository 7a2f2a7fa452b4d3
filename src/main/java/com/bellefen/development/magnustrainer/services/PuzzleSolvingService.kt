/*
 * Reports puzzle activity to the Arpad endpoints and fetches the next puzzle batch. A single
 * attempt is posted as flat parameters built by reflection, with Date and JsonObject values turned
 * into strings. A batch is posted as one JSON document made by Gson. The next batch is requested
 * by GET with the body's properties as query parameters. Each reply is parsed by its type's
 * Deserializer and wrapped by BaseService.createResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchResponse
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleSolvingBody

import java.util.Date

import kotlin.reflect.full.memberProperties

class PuzzleSolvingService: BaseService(), IPuzzleSolvingService {

    override fun registerPuzzleSolvingAttempt(b: PuzzleSolvingBody): ServiceResponse<EmptyResponse> {
        val url = BaseConfig.ArpadUrl.attempt
        // Send the body's final properties as parameters, dates and JSON objects as strings
        val parameters = PuzzleSolvingBody::class.memberProperties
                .filter { it.isFinal }
                .map { property ->
                    var value = property.get(b)
                    if (value is Date) {
                        value = BaseBody.sdf.format(value)
                    } else if (value is JsonObject) {
                        value = value.toString()
                    }
                    property.name to value
                }
        return createResponse(url.httpPost(parameters)
                .responseObject(EmptyResponse.Deserializer()))
    }

    override fun registerPuzzleBatch(b: PuzzleBatchBody): ServiceResponse<EmptyResponse> {
        val url = BaseConfig.ArpadUrl.batch
        // Gson serializes the whole object, nested values included, so the batch keeps its
        // structure instead of being flattened into name and value pairs.
        val body = Gson().toJson(b)
        // The JSON string is sent as the raw request body, and the content-type header marks it as
        // JSON.
        return createResponse(Fuel.post(url)
                .header("content-type" to " application/json")
                .body(body)
                .responseObject(EmptyResponse.Deserializer()))
    }

    override fun getNextPuzzleBatch(b: NextBatchBody): ServiceResponse<NextBatchResponse> {
        val url = BaseConfig.ArpadUrl.getNextPuzzleBatch
        // Send the body's final properties as query parameters, dates and JSON objects as strings
        val parameters = NextBatchBody::class.memberProperties
                .filter { it.isFinal }
                .map { property ->
                    var value = property.get(b)
                    if (value is Date) {
                        value = BaseBody.sdf.format(value)
                    } else if (value is JsonObject) {
                        value = value.toString()
                    }
                    property.name to value
                }
        // Parameters given to httpGet are encoded into the query string.
        return createResponse(url.httpGet(parameters)
                .responseObject(NextBatchResponse.Deserializer()))
    }
}
