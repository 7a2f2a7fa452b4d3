/*
 * Carries one code string as a request body built on BaseBody.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class ActivateVerizonTrialBody(val code: String): BaseBody()
