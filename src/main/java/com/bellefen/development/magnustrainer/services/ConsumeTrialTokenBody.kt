/*
 * Request body holding the single trial token to consume, built on BaseBody.
 */
package com.bellefen.development.magnustrainer.services

data class ConsumeTrialTokenBody(
    val trialToken: String
) : BaseBody()
