/*
 * Sends a push token to the KingCnut registration endpoint as a POST. The PushTokenBody properties
 * are read by reflection, and Date and JsonObject values are turned into strings first. The reply
 * is parsed into a PushTokenResponse and wrapped by BaseService.createResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpPost
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.services.datamodels.PushTokenBody
import com.bellefen.development.magnustrainer.services.datamodels.PushTokenResponse

import java.util.Date

import kotlin.reflect.full.memberProperties

class PushTokenService : BaseService(), IPushTokenService {
    override fun registerPushToken(b: PushTokenBody): ServiceResponse<PushTokenResponse> {
        val url = BaseConfig.KingCnutUrl.registerPushToken
        // Send the body's final properties as parameters, dates and JSON objects as strings
        val parameters = PushTokenBody::class.memberProperties
                .filter { it.isFinal }
                .map { property ->
                    var value = property.get(b)
                    if (value is Date) {
                        // The shared BaseBody.sdf formatter gives dates the same text form as
                        // other request bodies.
                        value = BaseBody.sdf.format(value)
                    } else if (value is JsonObject) {
                        value = value.toString()
                    }
                    // A null property value passes through unchanged as the parameter's value.
                    property.name to value
                }
        return createResponse(url.httpPost(parameters)
                .responseObject(PushTokenResponse.Deserializer()))
    }
}
