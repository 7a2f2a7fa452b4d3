/*
 * Holds one Graph user as Gson parses it; email and picture may be absent.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.BaseBody

data class FacebookUser(
  val name: String,
  val id: String,
  val email: String?,
  val picture: FacebookImageData?
) : BaseBody()
