/*
 * Lists four GDPR screen kinds as plain constants with no attached data.
 */
package com.bellefen.development.magnustrainer.screens.signup

enum class GDPRScreenType {
    EMAIL_LIST,
    EMAIL_SETTINGS,
    NOTIFICATION_SETTINGS,
    PRIVACY_AND_TERMS
}
