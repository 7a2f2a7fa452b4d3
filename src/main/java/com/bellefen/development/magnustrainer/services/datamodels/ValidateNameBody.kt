/*
 * Wraps a single name string in a data class extending BaseBody.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class ValidateNameBody(val name: String) : BaseBody()
