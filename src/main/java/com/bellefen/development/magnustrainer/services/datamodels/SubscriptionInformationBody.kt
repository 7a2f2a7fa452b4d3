/*
 * Request body naming a subscription type, with the platform id and the device id filled in by
 * default.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import android.provider.Settings
import com.facebook.FacebookSdk
import com.bellefen.development.magnustrainer.services.BaseBody
import com.bellefen.development.magnustrainer.services.BaseConfig

/**
 * Defaults are evaluated at each construction. deviceId reads the Android ID through the Facebook
 * SDK's application context, so that context must be available.
 */
data class SubscriptionInformationBody(val subscriptionType : Int, val platformId : Int = BaseConfig.platformId,
                                       val deviceId : String = Settings.Secure.getString(FacebookSdk.getApplicationContext().contentResolver, Settings.Secure.ANDROID_ID)) : BaseBody()
