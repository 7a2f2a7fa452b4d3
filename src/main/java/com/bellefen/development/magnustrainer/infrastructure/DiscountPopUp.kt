package com.bellefen.development.magnustrainer.infrastructure

import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.screens.marketing.fiftypercent.MonthlyMembershipPromoFragment

/**
 * The discount pop-up is the membership promo screen. It is shown only while the remote config
 * names a discount product; otherwise there is nothing to show.
 */
fun buildDiscountFragment(): Fragment? =
        RemoteConfigWrapper.androidDiscountPopUpProduct?.let { MonthlyMembershipPromoFragment.newInstance() }
