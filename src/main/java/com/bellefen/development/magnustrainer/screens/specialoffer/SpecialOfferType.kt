/*
 * The kinds of code that can be activated, each carrying the string resources for the screen's
 * title, hint, button and two error messages, plus an optional disclaimer. schoollicense has no
 * disclaimer. The constant names double as the keys classify matches, so renaming a constant
 * changes which inputs it recognises.
 */
package com.bellefen.development.magnustrainer.screens.specialoffer

import com.bellefen.development.magnustrainer.R

/**
 * What a code on the special offer screen activates, and the texts the screen shows for it. The
 * name is sent to the server with a trial code.
 */
enum class SpecialOfferType(
    val titleResource: Int,
    val hintResource: Int,
    val buttonResource: Int,
    val invalidFormatResource: Int,
    val codeInvalidResource: Int,
    val disclamerResource: Int?
) {
    schoollicense(R.string.SchoolLicenseActivationTitle, R.string.SpecialOfferCodeHint, R.string.SpecialOfferActivateButton,
            R.string.SpecialOfferCodeWrongFormat, R.string.SpecialOfferCodeNotValid, null),
    // A valid trial code starts a subscription purchase, hence the renewal note.
    unknown(R.string.VerizonCodeActivationTitle, R.string.SpecialOfferCodeHint, R.string.SpecialOfferActivateButton,
            R.string.SpecialOfferCodeWrongFormat, R.string.SpecialOfferCodeNotValid, R.string.MembershipDisclaimerMedium);

    /**
     * classify compares names exactly, case included, so "SchoolLicense" or a null input gives
     * null.
     */
    companion object {
        /**
         * An app link path or offer name that is a type's name gives that type; anything else
         * gives null.
         */
        fun classify(s: String?): SpecialOfferType? = values().firstOrNull { it.name == s }
    }
}
