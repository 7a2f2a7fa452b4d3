package com.bellefen.development.magnustrainer.infrastructure

import com.github.salomonbrys.kotson.jsonObject
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.inappbilling.Purchase
import com.bellefen.development.magnustrainer.nullIfEmpty

/**
 * productType, advertisingId and userId go through nullIfEmpty; newPurchaseEvent stores "" when
 * advertisingId or userId is missing.
 */
fun PurchaseEvent.toJsonObject(): JsonObject {

    return jsonObject(
            "token" to token,
            "sku" to sku,
            "productType" to productType.nullIfEmpty(),
            "packageName" to packageName,
            "appsflyer_id" to appsflyer_id,
            "advertisingId" to advertisingId.nullIfEmpty(),
            "userId" to userId.nullIfEmpty(),
            "priceCurrencyCode" to priceCurrencyCode,
            "priceAmountMicros" to priceAmountMicros
    )
}

fun newPurchaseEvent(
    p: Purchase,
    appsflyer_id: String,
    advertisingId: String?,
    userId: String?,
    priceCurrencyCode: String?,
    priceAmountMicros: String?
): PurchaseEvent {
    // Missing advertisingId and userId become "", a missing currency becomes "XXX", and missing
    // micros become "".
    return PurchaseEvent(
        p.token,
        p.sku,
        p.itemType,
        p.packageName,
        appsflyer_id,
        advertisingId ?: "",
        userId ?: "",
        false,
        priceCurrencyCode ?: "XXX",
        priceAmountMicros ?: ""
    )
}

/**
 * Keyed by token, so a map built from these pairs keeps one event per token.
 */
fun convertToMapEntry(it: PurchaseEvent): Pair<String, PurchaseEvent> {
    return it.token to it
}

fun convertToPurchaseToken(it: Map.Entry<String, PurchaseEvent>): PurchaseEvent {
    return it.value
}
