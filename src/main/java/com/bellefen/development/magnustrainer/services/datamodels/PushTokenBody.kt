/*
 * Request body carrying a push token, an optional reminder time and the weekdays to remind on;
 * each weekday defaults to false when not given.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody
import java.util.Date

data class PushTokenBody(
    val pushToken: String,
    val remindTime: Date?,
    val monday: Boolean = false,
    val tuesday: Boolean = false,
    val wednesday: Boolean = false,
    val thursday: Boolean = false,
    val friday: Boolean = false,
    val saturday: Boolean = false,
    val sunday: Boolean = false

) : BaseBody()
