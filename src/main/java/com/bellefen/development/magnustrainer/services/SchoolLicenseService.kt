/*
 * Sends a subscription token to the backend, either to activate it or to link it, and parses the
 * JSON reply into a validity flag plus a start and end string. Both calls wrap the token in the
 * same body and turn it into POST parameters. Each waits for the reply and passes Fuel's result to
 * the shared response builder.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.httpPost
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.services.BaseConfig.KingCnutUrl

class SchoolLicenseService : BaseService() {
    fun activateSubscription(subscriptionToken: String): ServiceResponse<ActivateSubscriptionResponse> {

        val body = ActivateSubscriptionBody(subscriptionToken)

        return KingCnutUrl.activateSubscriptionToken.httpPost(getListOfMappedBodyProperties(body))
                .responseObject(ActivateSubscriptionResponse.Deserializer()).let {
                    createResponse(it)
                }
    }

    fun linkSubscriptionToken(subscriptionToken: String): ServiceResponse<ActivateSubscriptionResponse> {
        val body = ActivateSubscriptionBody(subscriptionToken)

        // Uses the same body and reply shape as activation; only the endpoint differs.
        return KingCnutUrl.linkSubscriptionToken.httpPost(getListOfMappedBodyProperties(body))
                .responseObject(ActivateSubscriptionResponse.Deserializer()).let {
                    createResponse(it)
                }
    }

    /**
     * Gson matches JSON keys to these names, so the reply is read as valid plus a data object
     * holding start and end.
     */
    data class ActivateSubscriptionResponse(val valid: Boolean, val data: StartDateEndDate) {
        class Deserializer : ResponseDeserializable<ActivateSubscriptionResponse> {
            override fun deserialize(content: String): ActivateSubscriptionResponse {
                return Gson().fromJson(content, ActivateSubscriptionResponse::class.java)
            }
        }
    }

    data class StartDateEndDate(val start: String, val end: String) {
        class Deserializer : ResponseDeserializable<StartDateEndDate> {
            override fun deserialize(content: String): StartDateEndDate {
                return Gson().fromJson(content, StartDateEndDate::class.java)
            }
        }
    }

    data class ActivateSubscriptionBody(val subscriptionToken: String) : BaseBody()
}
