/*
 * Lists the billing periods a product may have, with NONE as an explicit value.
 */
package com.bellefen.development.magnustrainer.models

enum class BillingPeriod {
    MONTHLY,
    YEARLY,
    LIFETIME,
    NONE,
    ;
}
