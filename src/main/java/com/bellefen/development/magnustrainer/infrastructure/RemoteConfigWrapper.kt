/*
 * Reads the discount pop-up product from Firebase Remote Config and resolves it to a
 * ProductIdentifier.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig

object RemoteConfigWrapper {
    val androidDiscountPopUpProduct: ProductIdentifier?
        get() = try {
            val value = Firebase.remoteConfig["android_discount_pop_up_product"].asString()
            ProductIdentifier.getProductIdentifier(value)
        } catch (e: Exception) {
            null
        }
}
