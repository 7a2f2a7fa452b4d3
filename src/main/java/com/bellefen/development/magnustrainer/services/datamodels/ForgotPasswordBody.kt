/*
 * Request body for a forgot-password call, carrying only an email address.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class ForgotPasswordBody(val email: String) : BaseBody()
