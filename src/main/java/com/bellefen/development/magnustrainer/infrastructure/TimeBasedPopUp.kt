/*
 * Defines pop-ups gated by a minimum delay since last shown, each with a storage key and a
 * fragment builder.
 */
package com.bellefen.development.magnustrainer.infrastructure

import androidx.fragment.app.Fragment
import org.joda.time.DateTime

enum class TimeBasedPopUp(
    val key: String,
    private val minimumHoursOfDelay: Int,
    val screenBuilder: () -> Fragment?
) {
    Discount(
        "android_discount_pop_up_product",
        minimumHoursOfDelay = 24,
        { buildDiscountFragment() }
    );

    fun shouldShow(lastShown: Long, now: DateTime): Boolean {
        val earliestAllowedTimeBasedPopUpTime = now.minusHours(minimumHoursOfDelay)

        // The comparison is strict: with a 24-hour delay, a pop-up last shown exactly 24 hours ago
        // stays hidden.
        return lastShown < earliestAllowedTimeBasedPopUpTime.millis
    }
}
