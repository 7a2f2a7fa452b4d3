/*
 * Ties each overlay context to its setting. Sign-in maps to the email list.
 */
package com.bellefen.development.magnustrainer.screens.signup

enum class FragmentType(val settingType: UserSettingType) {
	PopUp(UserSettingType.PRIVACYANDTERMS),
	SignUp(UserSettingType.PRIVACYANDTERMS),
	SignIn(UserSettingType.EMAILLIST)
}
