/*
 * Contract for registering a push token from a PushTokenBody, returning a wrapped
 * PushTokenResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.services.datamodels.PushTokenBody
import com.bellefen.development.magnustrainer.services.datamodels.PushTokenResponse

interface IPushTokenService {

    fun registerPushToken(b: PushTokenBody): ServiceResponse<PushTokenResponse>

}
