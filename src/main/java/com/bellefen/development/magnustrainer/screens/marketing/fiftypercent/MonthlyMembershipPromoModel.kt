/*
 * Carries the regular and promotional yearly price binders from the fragment to the promo UI.
 */
package com.bellefen.development.magnustrainer.screens.marketing.fiftypercent

import com.bellefen.development.magnustrainer.infrastructure.Binder

data class MonthlyMembershipPromoModel(val priceBefore: Binder<String?>, val priceNow: Binder<String?>)
