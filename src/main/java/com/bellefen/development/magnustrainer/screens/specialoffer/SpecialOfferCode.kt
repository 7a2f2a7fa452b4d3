/*
 * Turns a code typed on the special offer screen into what it unlocks: a full-string format check
 * for trial codes, a case-insensitive lookup of promo names, and the pair of store products a
 * promo sells.
 */
package com.bellefen.development.magnustrainer.screens.specialoffer

import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.screens.pushmembership.OfferName

/**
 * The local format check for trial and licence codes: 4 to 64 letters, digits or dashes, with no
 * spaces around them.
 */
fun validTrialToken(code: String): Boolean = code.matches(Regex("[A-Za-z0-9-]{4,64}"))

/**
 * A promo code is an offer's name in any case, so "WCC25" gives wcc25; other codes give null.
 */
fun lifetimeYearlyPromo(code: String): OfferName? = OfferName.values().firstOrNull { it.name.equals(code, ignoreCase = true) }

/**
 * The discounted lifetime and yearly products of an offer, lifetime first. The 50% offer uses the
 * products of the 50% gift for expired school licences; the smaller offers use the other promo
 * products.
 */
fun lifetimeYearly(offerName: OfferName?): Pair<String, String>? = when (offerName) {
    OfferName.wcc50 -> ProductIdentifier.MEMBERSHIP_LIFETIME_PROMO_3.sku to ProductIdentifier.MEMBERSHIP_YEARLY_PROMO_3.sku
    OfferName.wcc15, OfferName.wcc25 -> ProductIdentifier.MEMBERSHIP_LIFETIME_PROMO_2.sku to ProductIdentifier.MEMBERSHIP_YEARLY_PROMO_2.sku
    // A null offer, such as lifetimeYearlyPromo returns for an unknown code, gives no products.
    null -> null
}
