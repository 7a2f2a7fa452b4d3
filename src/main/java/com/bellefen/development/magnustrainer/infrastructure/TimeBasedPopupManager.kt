/*
 * Chooses a time-based pop-up whose delay has elapsed, builds its fragment and stamps the time it
 * was shown.
 */
package com.bellefen.development.magnustrainer.infrastructure

import androidx.fragment.app.Fragment
import org.joda.time.DateTime
import org.koin.core.KoinComponent

class TimeBasedPopupManager: KoinComponent {

    /**
     * Holds one stored timestamp per pop-up, keyed by its key; the default 0 lets a never-shown
     * pop-up pass the delay check.
     */
    private val lastSeenMap: Map<TimeBasedPopUp, SimpleStorageLong> =
        TimeBasedPopUp.values().associateWith { SimpleStorageLong(it.key) { 0 } }

    fun firstPopUp(): Fragment? {
        return listOf(TimeBasedPopUp.Discount)
            .asSequence()
            .filter { shouldShow(it) }
            .mapNotNull {
                // The time is stamped only when a fragment is built, so a null builder leaves the
                // pop-up eligible next time.
                it.screenBuilder()?.also { _ -> updateLastSeen(it) }
            }
            .firstOrNull()
    }

    private fun shouldShow(popUp: TimeBasedPopUp): Boolean {
        val lastSeen = getLastSeen(popUp)
        val now = DateTime.now()
        return popUp.shouldShow(lastSeen, now)
    }

    private fun updateLastSeen(popUp: TimeBasedPopUp) {
        val ssl = lastSeenStorage(popUp)
        val now = DateTime.now()
        ssl.set(now.millis)
    }

    private fun getLastSeen(popUp: TimeBasedPopUp) : Long = lastSeenStorage(popUp).get()

    private fun lastSeenStorage(popUp: TimeBasedPopUp) = lastSeenMap[popUp]!!
}
