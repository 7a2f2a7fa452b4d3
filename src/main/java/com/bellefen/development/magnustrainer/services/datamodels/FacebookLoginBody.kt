/*
 * Request body carrying a Facebook access token and an optional email.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class FacebookLoginBody(val access_token: String, val email: String?) : BaseBody()
