/*
 * Wraps a single email string in a data class extending BaseBody.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class ValidateEmailBody(val email: String) : BaseBody()
