/*
 * Decides which sign-in step comes next from the settings the user already has, checking privacy
 * first and then the email list.
 */
package com.bellefen.development.magnustrainer.screens.signup

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting

// Picks the next sign-in step still missing from the user's settings, or null if none is left
fun signInNavigationLogic(settingList: List<UserSetting>): BaseFragment? {
    // An inactive privacy entry counts as missing, but any email-list entry counts as present.
    val privacyAndTermsFilter: (UserSetting) -> Boolean = { it.setting == UserSettingType.PRIVACYANDTERMS.nameServerSide && it.isActive }
    val emailListFilter: (UserSetting) -> Boolean = { it.setting == UserSettingType.EMAILLIST.nameServerSide }

    return when {
        // For example, with [EMAILLIST] the privacy screen is returned, and accepting it appends
        // privacy, which gives null.
        !settingList.any(privacyAndTermsFilter) -> PrivacyAgreementFragment.newInstance(settingList.filterNot(privacyAndTermsFilter), FragmentType.SignIn)
        !settingList.any(emailListFilter) -> EmailListFirstSignInFragment.newInstance(settingList.filterNot(emailListFilter))
        else -> null
    }
}
