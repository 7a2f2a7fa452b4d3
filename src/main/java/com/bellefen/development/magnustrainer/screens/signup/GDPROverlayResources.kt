/*
 * Gives each consent overlay its image, header, body text, button labels and links from page types
 * to their label strings.
 */
package com.bellefen.development.magnustrainer.screens.signup

import com.bellefen.development.magnustrainer.R

enum class GDPROverlayResources(
	val imageResource: Int,
	val headerResource: Int,
	val textResource: Int,
	val acceptButtonTextResource: Int,
	val iDoNotAcceptButtonResource: Int,
	val linkMap: Map<PageType, Int>
) {

	/**
	 * Offers two links, privacy policy and terms, labelled with the profile settings list strings.
	 */
	PrivacyAgreement(
		R.drawable.membership_unlimited,
		R.string.PrivacyOverlayTitle,
		R.string.PrivacyOverlayTextLoggedOut,
		R.string.PrivacyOverlayButtonAccepted,
		R.string.PrivacyOverlayButtonNotAccepted,
		mapOf(
			PageType.PrivacyPolicy to R.string.ProfileSettingsListitemPrivacy,
			PageType.TermsAndConditions to R.string.ProfileSettingsListitemTerms
		)
	),
	/**
	 * Has no links and reuses the feedback yes/no strings as its buttons.
	 */
	EmailListAgreement(
		R.drawable.lightbulb,
		R.string.EmailOptinOverlayTitle,
		R.string.EmailOptinOverlayText,
		R.string.FeedbackRateYes,
		R.string.FeedbackRateNo,
		mapOf()
	)

}
