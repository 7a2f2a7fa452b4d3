/*
 * Request body that pairs a user id with a Facebook id, built on BaseBody.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class ConnectFacebookBody(val userId: String, val facebookId: String): BaseBody()
