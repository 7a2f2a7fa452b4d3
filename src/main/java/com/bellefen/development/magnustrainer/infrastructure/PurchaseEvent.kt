/*
 * Records one purchase keyed by its token, with the price stored as a currency code plus a micros
 * amount held as a string, and a submitted flag that starts false.
 */
package com.bellefen.development.magnustrainer.infrastructure

class PurchaseEvent(
    @PrimaryKey
    var token: String = "",
    var sku: String = "",
    var productType: String = "",
    var packageName: String = "",
    var appsflyer_id: String = "",
    var advertisingId: String = "",
    var userId: String = "",
    var submitted: Boolean = false,
    var priceCurrencyCode: String = "",
    var priceAmountMicros: String = ""

)
