/*
 * Builds a UTC DateTime at midnight on January 1 of the given year.
 */
@file:JvmName("EmailListAgreementFragmentKt")

package com.bellefen.development.magnustrainer.screens.signup

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

internal fun customDateTime(year: Int) = DateTime(year, 1, 1, 0, 0, DateTimeZone.UTC)
