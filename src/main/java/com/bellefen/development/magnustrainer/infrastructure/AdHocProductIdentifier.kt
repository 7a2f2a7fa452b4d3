/*
 * Describes a purchasable product by SKU, defaulting to type "subs" and MembershipType.LIFETIME;
 * consume starts false and only this class can set it.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.models.MembershipType

open class AdHocProductIdentifier
constructor(
    val sku: String,
    val type: String = "subs",
    val logMessage: String = logMsg("a $sku monthly membership"),
    val membershipType: MembershipType = MembershipType.LIFETIME
) {
    var consume = false
    private set
}
