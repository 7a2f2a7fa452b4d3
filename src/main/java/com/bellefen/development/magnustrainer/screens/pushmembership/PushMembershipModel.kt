/*
 * Holds the purchase options for the push-membership screen, building a discount button model for
 * each SKU that is present and taking the monthly price string later through a binder.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.shared.NavBarType

data class PushMembershipModel(
        val navbarType: NavBarType,
        val skuYearly: String?,
        val skuLifetime: String?,
        val discount: Int?
) {

    /**
     * Built once from skuYearly and null when it is absent; copy() runs the constructor, so a copy
     * rebuilds this and drops any reassignment.
     */
    var yearlyButtonModel: DiscountButton? = if (skuYearly != null) {
        DiscountButton(skuYearly, R.string.MembershipYearly, R.string.MembershipPercentileDiscountAt, true)
    } else {
        null
    }

    var lifetimeButtonModel: DiscountButton? = if (skuLifetime != null) {
        DiscountButton(skuLifetime, R.string.MembershipLifetime, R.string.MembershipPercentileDiscountAt, false)
    } else {
        null
    }


    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var priceStringMonthly: Binder<String?>

}
