/*
 * Wraps a FacebookImage under a data field, carried as a BaseBody.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.BaseBody

data class FacebookImageData(val data: FacebookImage) : BaseBody()
