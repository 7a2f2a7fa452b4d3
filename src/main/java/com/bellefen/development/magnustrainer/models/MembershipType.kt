/*
 * Lists membership kinds, each with a numeric id, a member flag, a one-time-purchase flag and an
 * optional price formatter. The defaults make an entry a recurring membership. NONE overrides this
 * with false, and LIFETIME sets one-time.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.infrastructure.PriceFormatter
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier

enum class MembershipType(
        val id: Int,
        val isMember: Boolean = true,
        val isOneTimePurchase: Boolean = false,
        val priceFormatter: PriceFormatter? = null)
{

    NONE(3, false),
    MONTHLY(0, priceFormatter = PriceFormatter.Monthly),
    YEARLY(1, priceFormatter = PriceFormatter.Yearly),
    LIFETIME(2, isOneTimePurchase = true, priceFormatter = PriceFormatter.Lifetime),
    MEMBERSHIP_MONTHLY_VERIZON(4, priceFormatter = PriceFormatter.Monthly),
    SCHOOL_PROGRAM(5, priceFormatter = PriceFormatter.Monthly),
    MEMBERSHIP_MONTHLY_PROMO(6, priceFormatter = PriceFormatter.Monthly),
    MEMBERSHIP_MONTHLY_PROMO50(7, priceFormatter = PriceFormatter.Monthly),
    MEMBERSHIP_MONTHLY_PROMO25(8, priceFormatter = PriceFormatter.Monthly),

    /**
     * MEMBER keeps every default, so it counts as a member with no price formatter.
     */
    MEMBER(100);

    /**
     * Computed through ProductIdentifier.getLatest on every read.
     */
    val latest get() = ProductIdentifier.getLatest(this)
}
