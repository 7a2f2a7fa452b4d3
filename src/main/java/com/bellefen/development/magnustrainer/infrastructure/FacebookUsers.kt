/*
 * Wraps the data array of a Graph friends reply for Gson parsing.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.BaseBody

data class FacebookUsers(
  val data: List<FacebookUser>
) : BaseBody()
