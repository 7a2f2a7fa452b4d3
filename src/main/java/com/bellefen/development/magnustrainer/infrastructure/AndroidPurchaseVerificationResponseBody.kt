/*
 * Holds the SyncResponse list returned by purchase verification; its Deserializer lets Fuel build
 * this class from the response text with Gson.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class AndroidPurchaseVerificationResponseBody (val result: List<SyncResponse>) {
    class Deserializer: ResponseDeserializable<AndroidPurchaseVerificationResponseBody> {
        override fun deserialize(content: String): AndroidPurchaseVerificationResponseBody {
            return Gson().fromJson(content, AndroidPurchaseVerificationResponseBody::class.java)
        }
    }
}
