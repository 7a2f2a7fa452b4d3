/*
 * Holds one device's reminder settings, with a flag per weekday and a reminder time, keyed by
 * deviceId through PrimaryKey; every field has a default.
 */
package com.bellefen.development.magnustrainer.infrastructure

import java.util.Date

class Notification(
        @property:PrimaryKey
        var deviceId: String = "",
        var monday: Boolean = false,
        var tuesday: Boolean = false,
        var wednesday: Boolean = false,
        var thursday: Boolean = false,
        var friday: Boolean = false,
        var saturday: Boolean = false,
        var sunday: Boolean = false,
        var reminder: Date = Date()
)
