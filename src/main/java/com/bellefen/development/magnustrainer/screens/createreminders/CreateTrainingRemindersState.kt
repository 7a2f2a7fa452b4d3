/*
 * One reminder choice: the days, plus a time of day or null when none is set.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

import org.joda.time.LocalTime

data class CreateTrainingRemindersState(val days: ReminderDays, val time: LocalTime?)
