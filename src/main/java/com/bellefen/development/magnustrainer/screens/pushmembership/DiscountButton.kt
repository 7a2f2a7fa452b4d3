/*
 * A discount purchase button keyed by SKU.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.infrastructure.Binder

data class DiscountButton(
        val sku: String,
        val productNameResource: Int,
        val discountTextResource: Int,
        val useParenthesesAroundNormalPrice : Boolean
        ) {
    /**
     * Must be set before any read, or lateinit throws; as body properties they are left out of
     * equals and hashCode.
     */
    lateinit var priceStringNormal: Binder<String?>
    lateinit var priceStringDiscount: Binder<String?>
}
