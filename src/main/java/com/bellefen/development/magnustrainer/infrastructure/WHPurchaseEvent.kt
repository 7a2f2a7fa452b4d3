/*
 * Immutable record of one purchase, with the price kept as text rather than a number.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class WHPurchaseEvent(
        val sessionNumber: Int,
        val timeStamp: Long,
        val purchasedProductSku: String,
        val price: String
)
