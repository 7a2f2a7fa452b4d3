/*
 * One product entry, as parsed from the activity's JSON extra.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

data class AdHocProduct(
        val productId: String,
        val productType: String,
        val isMembership: Boolean)
