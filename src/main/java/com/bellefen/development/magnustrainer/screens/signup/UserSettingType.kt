/*
 * Ties each user setting's server-side key to the GDPR screen that shows it; two settings share
 * the email settings screen.
 */
package com.bellefen.development.magnustrainer.screens.signup

enum class UserSettingType(val nameServerSide: String, val gdprScreenType: GDPRScreenType) {

    EMAILLIST("email-opt-in", GDPRScreenType.EMAIL_LIST),
    RECOMENDATIONS("recommendations", GDPRScreenType.EMAIL_SETTINGS),
    MONTHLY_NEWSLETTER("monthly-newsletter", GDPRScreenType.EMAIL_SETTINGS),
    PRIVACYANDTERMS("privacy-and-terms", GDPRScreenType.PRIVACY_AND_TERMS);

    companion object {
        /**
         * Returns null for an unrecognised key.
         */
        fun fromNameServerSide(key: String): UserSettingType? = UserSettingType.values().firstOrNull { it.nameServerSide == key }
    }
}
