/*
 * Request body for a profile update that extends BaseBody; only the country code and birth date
 * may be null.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody
import java.util.Date

data class UpdateProfileBody(
        val id: String,
        val email: String,
        val countryCode: String?,
        val name: String,
        val birthDate: Date?,
        val validMonth: Boolean,
        val gender: String,
        val loginTypeBasic: Boolean = true) : BaseBody()
