/*
 * Declares an activity with no members of its own, so everything comes from JanHelge.
 */
package com.bellefen.development.magnustrainer._legacy

import com.bellefen.development.magnustrainer.infrastructure.JanHelge

class PurchaseActivity : JanHelge() {
}
