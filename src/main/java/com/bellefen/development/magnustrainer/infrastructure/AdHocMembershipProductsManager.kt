/*
 * Keeps a price Binder and the latest SkuDetails for each SKU in a list fixed at construction.
 * refreshPrices reads each SKU's details from an Inventory and pushes the price into that SKU's
 * Binder, so bound views update. Both getters return null for SKUs outside the list.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.inappbilling.Inventory
import com.bellefen.development.magnustrainer.inappbilling.SkuDetails

/**
 * Helper class for managing any temporary membership products that the user might be allowed to "buy"
 */

class AdHocMembershipProductsManager(adHocSkus: Iterable<String>) {
    val skus: List<String>
    private val prices: Map<String, Binder<String?>>
    private val skuDetails: MutableMap<String, SkuDetails?>
    init {
        skus = adHocSkus.map { it }
        prices = skus.map {Pair(it, Binder<String?>(null))}.toMap()
        // Every SKU starts mapped to null, so getSkuDetails returns null until a refresh succeeds
        // for it.
        skuDetails = skus.map {Pair(it, null)}.toMap().toMutableMap()
    }

     private fun setSkuDetails(sd: SkuDetails) {
        skuDetails[sd.sku] = sd
        prices[sd.sku]?.set(sd.price)
    }

    fun refreshPrices(inventory: Inventory) {
        for (sku in skus) {
            // runCatching swallows any failure for one SKU, keeping its old details and price, and
            // moves on to the next SKU.
            runCatching { setSkuDetails(inventory.getSkuDetails(sku)) }
        }
    }

    fun getPriceBinder(sku: String): Binder<String?>? {
        return prices[sku]
    }

    fun getSkuDetails(sku: String): SkuDetails? {
        return skuDetails[sku]
    }
}
