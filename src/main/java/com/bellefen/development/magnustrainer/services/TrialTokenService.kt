/*
 * Checks and consumes trial tokens by posting request bodies to the server and wrapping each reply
 * as a ServiceResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpPost
import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferType

class TrialTokenService : BaseService() {

    /**
     * Sends the enum constant's name, not its ordinal, and the Fuel call blocks the calling thread
     * until the server answers.
     */
    fun trialTokenIsValid(trialToken: String, specialOfferType: SpecialOfferType): ServiceResponse<TrialTokenIsValidResponse> = TrialTokenIsValidBody(trialToken, specialOfferType.name).let { payload ->
        BaseConfig.KingCnutUrl.trialTokenIsValid
            .httpPost(payload.asList())
            .responseObject(TrialTokenIsValidResponse.Deserializer())
            .createResponse()
    }

    /**
     * The reply is deserialized as EmptyResponse, so no fields from the response body are read.
     */
    fun consumeTrialToken(trialToken: String): ServiceResponse<EmptyResponse> = ConsumeTrialTokenBody(trialToken).let { payload ->
        BaseConfig.KingCnutUrl.consumeTrialToken
            .httpPost(payload.asList())
            .responseObject(EmptyResponse.Deserializer())
            .createResponse()
    }

}
