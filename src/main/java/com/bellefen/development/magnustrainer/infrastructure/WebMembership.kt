/*
 * Serializable membership state whose expiry, in epoch milliseconds, is compared against the
 * current time.
 */
package com.bellefen.development.magnustrainer.infrastructure

import java.io.Serializable

import org.joda.time.DateTime

data class WebMembership( val isMember: Boolean, val expiry: Long) : Serializable {
    /**
     * True once the expiry is strictly earlier than now, for example expiry 1000 with now 1001.
     */
    fun shouldCheck(): Boolean = expiry < DateTime.now().millis
}
