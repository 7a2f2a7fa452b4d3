/*
 * An image entry with a URL and a silhouette flag, carried as a BaseBody.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.BaseBody

data class FacebookImage(val is_silhouette: Boolean, val url: String) : BaseBody()
