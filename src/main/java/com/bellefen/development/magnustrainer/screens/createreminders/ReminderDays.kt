/*
 * Pairs each reminder-day option with its display string resource and a Days value.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

import com.bellefen.development.magnustrainer.R

enum class ReminderDays(val stringResource: Int, val days: Days) {
    Weekdays(R.string.SettingsReminderWD, Days.Weekdays),
    Weekends(R.string.SettingsReminderWE, Days.Weekends),
    Both(R.string.SettingsReminderAD, Days.All),
    None(R.string.SettingsReminderDays, Days.None);

    companion object {
        /**
         * None is left out, so this lists only the three selectable options, with Weekends first.
         */
        val asList = listOf(Weekends, Weekdays, Both)
    }
}
