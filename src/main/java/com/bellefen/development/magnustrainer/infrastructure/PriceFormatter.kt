/*
 * Billing periods, each with a divisor, a description string and an optional per-unit suffix
 * string.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.res.Resources
import androidx.annotation.StringRes
import com.bellefen.development.magnustrainer.R

enum class PriceFormatter(val divisor: Float?, @StringRes val descriptionResource: Int, @StringRes val perUnitStringResource: Int?) {
    Monthly(12f, R.string.MembershipMonthly, R.string.MembershipPerMonth),
    Yearly(1f, R.string.MembershipYearly, R.string.MembershipPerYear),
    Lifetime(null, R.string.MembershipLifetime, null);

    /**
     * A null price becomes the placeholder, and Lifetime adds no suffix; for example, null with
     * Monthly gives the placeholder followed by the upper-cased per-month string.
     */
    fun formatWithBillingPeriod(resources: Resources, nullablePrice: String?): String {
        val price = nullablePrice ?: "--.--"
        val periodString = perUnitStringResource?.let{ resources.getString(it) } ?: ""
        return price + periodString.toUpperCase()
    }
}
