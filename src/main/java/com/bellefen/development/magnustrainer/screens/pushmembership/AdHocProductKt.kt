/*
 * Reads a JSON array of products from the activity's intent extra, then looks an entry up by type
 * or lists their ids.
 */
@file:JvmName("AdHocProductKt")

package com.bellefen.development.magnustrainer.screens.pushmembership

import android.app.Activity
import com.google.gson.Gson

/**
 * Returns the first entry whose type matches, or null when the array is null or nothing matches.
 */
fun Array<AdHocProduct>?.getAdHocProductId(productType: String): AdHocProduct? {
    this?.let {
        return this.firstOrNull { it.productType == productType }
    } ?: return null
}

fun Activity.getAdHocAndroidProducts(): Array<AdHocProduct>? {
    return intent.getStringExtra("androidProducts")?.let {
        Gson().fromJson(it, Array<AdHocProduct>::class.java)
    }
}

fun Activity.getAdHocAndroidProductsSkus(): List<String> {
    val adHocAndroidProducts = getAdHocAndroidProducts()

    return if (adHocAndroidProducts != null) {
        adHocAndroidProducts.map { it.productId }
    } else {
        ArrayList()
    }
}
