/*
 * Base for objects that POST a body to a URL chosen by the subclass and decode the reply with a
 * deserializer the subclass supplies; the deserializer is created lazily, once per instance. The
 * callback form runs the request on a background thread through Anko doAsync and wraps the Fuel
 * result in a ServiceResponse. On the UI thread it then calls onSuccessCallback with the content
 * and reports null for success, or a bare Throwable otherwise. The Single form returns the Fuel Rx
 * result and leaves the callbacks alone.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.rx.rxObject
import com.github.kittinunf.result.Result
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.services.BaseService
import com.bellefen.development.magnustrainer.services.ServiceResponse
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Counts only statuses 200 through 299 inclusive as success, so 204 passes while 304 and 400 do
 * not.
 */
fun ServiceResponse<*>.isSuccess() = statusCode in 200..299

abstract class ServerSyncable<V: Any> {

    val deserializer: ResponseDeserializable<V> by lazy { instantiateDeserializer() }

    @Inject @Named("simpleStorage") lateinit var simpleStorage: SimpleStorage
    @Inject @Named("sqliteManager") lateinit var sqliteManager: TrainerDatabase

    abstract fun getUrl() : String
    abstract fun instantiateDeserializer() : ResponseDeserializable<V>
    abstract fun onSuccessCallback(body: V?)
    abstract fun getRequestBody() : JsonObject?

    fun syncToServer(callback: (Throwable?) -> Unit) {
        // When getRequestBody returns null nothing is sent and the callback is never invoked, so
        // callers waiting on it get no answer.
        getRequestBody()?.let { body ->
            syncToServer(body, callback)
        }
    }

    fun syncToServer(requestBody: JsonObject, callback: (Throwable?) -> Unit) {
        syncToServer(requestBody.toString(), callback)
    }

    fun syncToServer(body: String, callback: (Throwable?) -> Unit) {
        doAsync {
            val triple = Fuel.post(getUrl())
                    .header("content-type" to " application/json")
                    .body(body)
                    .responseObject(deserializer)

            val response: ServiceResponse<V> = BaseService().createResponse(triple)
            uiThread {
                if (response.isSuccess()) {
                     onSuccessCallback(response.content)
                    callback(null)
                } else {
                    callback(Throwable())
                }
            }
        }
    }

    /**
     * Unlike the callback overloads this never calls onSuccessCallback; whoever subscribes must
     * handle the Result, including the FuelError case, itself.
     */
    fun syncToServer(body: String) : Single<Result<V, FuelError>> =
             Fuel.post(getUrl())
                    .header("content-type" to " application/json")
                    .body(body)
                    .rxObject(deserializer)
}
