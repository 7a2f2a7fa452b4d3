/*
 * Request payload asking whether a trial token fits a named special offer.
 */
package com.bellefen.development.magnustrainer.services

data class TrialTokenIsValidBody(
    val trialToken: String,
    val specialOfferName: String
) : BaseBody()
