/*
 * Maps every store product the app sells to its store SKU, a log message, the membership it
 * grants, its billing type (one-time in-app or subscription), a version number and whether it is
 * consumed. The companion object builds SKU lists by billing type, finds a constant by SKU, and
 * picks the highest-version product for a membership type. The special-offer lookup builds on that
 * last step.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.android.billingclient.api.BillingClient
import com.bellefen.development.magnustrainer.models.MembershipType

enum class ProductIdentifier(
    val sku: String,
    val logMessage: String,
    val membershipType: MembershipType?,
    val type: String,
    val addedVersion: Int,
    val consume: Boolean
) {
    /**
     * LIVES is the only constant with consume set to true and the only one with no membership
     * type, so trainerMemberProductIdentifiers leaves it out.
     */
    LIVES("lives", logMsg("lives"), null, BillingClient.SkuType.INAPP, 0, true),
    MEMBERSHIP_LIFETIME(
        "membership_lifetime",
        logMsg("a lifetime membership!"),
        MembershipType.LIFETIME,
        BillingClient.SkuType.INAPP,
        0,
        false
    ),
    MEMBERSHIP_LIFETIME_PROMO_2(
        "membership_lifetime_promo_2",
        logMsg("a lifetime membership!"),
        MembershipType.LIFETIME,
        BillingClient.SkuType.INAPP,
        0,
        false
    ),
    MEMBERSHIP_LIFETIME_PROMO_3(
        "membership_lifetime_promo_3",
        logMsg("a lifetime membership!"),
        MembershipType.LIFETIME,
        BillingClient.SkuType.INAPP,
        0,
        false
    ),
    MEMBERSHIP_MONTHLY(
        "membership_monthly",
        logMsg("a monthly membership"),
        MembershipType.MONTHLY,
        BillingClient.SkuType.SUBS,
        0,
        false
    ),
    MEMBERSHIP_MONTHLY_1(
        "membership_monthly_1",
        logMsg("a monthly membership"),
        MembershipType.MONTHLY,
        BillingClient.SkuType.SUBS,
        1,
        false
    ),
    MEMBERSHIP_MONTHLY_2(
        "membership_monthly_2",
        logMsg("a monthly membership"),
        MembershipType.MONTHLY,
        BillingClient.SkuType.SUBS,
        2,
        false
    ),
    MEMBERSHIP_MONTHLY_3(
        "membership_monthly_3",
        logMsg("a monthly membership"),
        MembershipType.MONTHLY,
        BillingClient.SkuType.SUBS,
        3,
        false
    ),
    MEMBERSHIP_YEARLY(
        "membership_yearly",
        logMsg("a yearly membership!"),
        MembershipType.YEARLY,
        BillingClient.SkuType.SUBS,
        0,
        false
    ),
    MEMBERSHIP_YEARLY_1(
        "membership_yearly_1",
        logMsg("a yearly membership!"),
        MembershipType.YEARLY,
        BillingClient.SkuType.SUBS,
        1,
        false
    ),
    MEMBERSHIP_YEARLY_3(
        "membership_yearly_3",
        logMsg("a yearly membership!"),
        MembershipType.YEARLY,
        BillingClient.SkuType.SUBS,
        3,
        false
    ),
    MEMBERSHIP_YEARLY_4(
        "membership_yearly_4",
        logMsg("a yearly membership!"),
        MembershipType.YEARLY,
        BillingClient.SkuType.SUBS,
        4,
        false
    ),
    MEMBERSHIP_YEARLY_PROMO_2(
        "membership_yearly_promo_2",
        logMsg("a yearly membership!"),
        MembershipType.YEARLY,
        BillingClient.SkuType.SUBS,
        0,
        false
    ),
    MEMBERSHIP_YEARLY_PROMO_3(
        "membership_yearly_promo_3",
        logMsg("a yearly membership!"),
        MembershipType.YEARLY,
        BillingClient.SkuType.SUBS,
        0,
        false
    ),
    MEMBERSHIP_MONTHLY_VERIZON(
        "membership_monthly_verizon",
        logMsg("a monthly trial membership."),
        MembershipType.MEMBERSHIP_MONTHLY_VERIZON,
        BillingClient.SkuType.SUBS,
        0,
        false
    ),
    MEMBERSHIP_MONTHLY_PROMO_1(
        "membership_monthly_promo_1",
        logMsg("a monthly promo trial membership."),
        MembershipType.MEMBERSHIP_MONTHLY_PROMO,
        BillingClient.SkuType.SUBS,
        0,
        false
    ),
    /**
     * MEMBERSHIP_SCHOOL repeats the SKU and membership type of MEMBERSHIP_MONTHLY_VERIZON. So
     * getProductIdentifier on that SKU returns MEMBERSHIP_MONTHLY_VERIZON, which is declared
     * first, and skus lists the string twice.
     */
    MEMBERSHIP_SCHOOL(
        "membership_monthly_verizon",
        logMsg("a monthly trial membership."),
        MembershipType.MEMBERSHIP_MONTHLY_VERIZON,
        BillingClient.SkuType.SUBS,
        0,
        false
    ),
    MEMBERSHIP_MONTHLY_PROMO50_1(
        "membership_monthly_promo50_1",
        logMsg("a monthly promo membership."),
        MembershipType.MEMBERSHIP_MONTHLY_PROMO50,
        BillingClient.SkuType.SUBS,
        0,
        false
    ),
    MEMBERSHIP_MONTHLY_PROMO25(
        "membership_monthly_promo25_1",
        logMsg("a monthly promo membership (25%)."),
        MembershipType.MEMBERSHIP_MONTHLY_PROMO25,
        BillingClient.SkuType.SUBS,
        0,
        false
    )
    ;

    companion object {

        /**
         * Each of these getters rebuilds its list from values() on every access and keeps
         * declaration order.
         */
        val subscriptionIds: List<String>
            get() = values().filter { it.type == BillingClient.SkuType.SUBS }.map { it.sku }

        val productIDs: List<String>
            get() = values().filter { it.type == BillingClient.SkuType.INAPP }.map { it.sku }

        val skus: List<String>
            get() = values().map { it.sku }

        /**
         * Keeps constants whose membership type is neither null nor NONE; of the constants shown,
         * that is every one except LIVES.
         */
        val trainerMemberProductIdentifiers: List<ProductIdentifier>
            get() = values().filter { it.membershipType != null && it.membershipType != MembershipType.NONE }

        /**
         * Scans in declaration order and returns the first constant whose SKU matches exactly, or
         * null when none does.
         */
        fun getProductIdentifier(sku: String): ProductIdentifier? {

            for (productId: ProductIdentifier in values()) {
                if (productId.sku == sku) return productId

            }

            return null

        }

        fun getLatest(type: MembershipType): ProductIdentifier {
            // maxByOrNull keeps the first constant with the highest addedVersion. YEARLY gives
            // MEMBERSHIP_YEARLY_4 (version 4) and MONTHLY gives MEMBERSHIP_MONTHLY_3. For
            // LIFETIME, where every version is 0, it gives MEMBERSHIP_LIFETIME. If no constant has
            // the type, the fallback first call throws NoSuchElementException.
            return values().filter { it.membershipType == type }.maxByOrNull { it.addedVersion }
                ?: values().first { it.membershipType == type && it.addedVersion == 0 }
        }

        /**
         * Turns a special-offer name into its membership type and returns the latest product for
         * it; for example, "promocode" gives MEMBERSHIP_MONTHLY_PROMO_1.
         */
        fun getLatestFromSpecialOfferType(string: String?): ProductIdentifier {
            val type = when (string) {
                "verizon" -> MembershipType.MEMBERSHIP_MONTHLY_VERIZON
                "promocode" -> MembershipType.MEMBERSHIP_MONTHLY_PROMO
                else -> null
            }

            // A null string, or any name other than the two matched above, ends here with a thrown
            // Throwable rather than a null result.
            if (type == null) throw Throwable("No special offer type corresponding to: $string")

            return getLatest(type)
        }
    }
}
