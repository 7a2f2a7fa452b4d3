/*
 * Shared plumbing for the HTTP services: it turns a Fuel result triple into a ServiceResponse and
 * flattens request body objects into name-value parameters by reflection.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.google.gson.JsonObject
import java.util.Date
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties

open class BaseService {

    /**
     * Wraps the value of a blocking Fuel call. A non-2xx status gives null content and an error,
     * but keeps the status; a request that never reached the server has status -1.
     */
    fun <T : Any> createResponse(t: Triple<Request, Response, Result<T, FuelError>>): ServiceResponse<T> {
        val (_, response, result) = t
        // component1 is the value on success and null on failure; component2 is the FuelError on
        // failure and null on success, so exactly one of the two is set.
        return ServiceResponse(result.component1(), response.statusCode, result.component2())
    }

    /**
     * Same as the queryString extension; kept as a member for callers that go through a service.
     */
    fun getListOfMappedBodyProperties(b: BaseBody) = b.queryString()
}

/**
 * Extension form, so a Fuel call chain can end in .createResponse(); a new BaseService does the
 * work because it holds no state.
 */
fun <T : Any> Triple<Request, Response, Result<T, FuelError>>.createResponse() = BaseService().createResponse(this)

/**
 * The body's final properties as Fuel parameters, in the form BaseBody.props gives them: dates as
 * UTC strings, JsonObjects as their JSON text. Fuel drops the null values.
 */
@Suppress("UNCHECKED_CAST")
fun BaseBody.queryString(): List<Pair<String, Any?>> =
    this::class.memberProperties.filter { it.isFinal }.map {
        // Reads through the runtime class, so a subclass's own properties are included as well;
        // only final properties are kept, so open ones are skipped.
        val value = (it as KProperty1<BaseBody, *>).get(this)
        // Values other than dates and JsonObjects, such as numbers, strings and lists, pass
        // through unchanged for Fuel to turn into text.
        it.name to when (value) {
            is Date -> BaseBody.sdf.format(value)
            is JsonObject -> value.toString()
            else -> value
        }
    }

fun BaseBody.asList() = queryString()
