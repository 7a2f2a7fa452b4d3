/*
 * Fixed presets of seven per-weekday flags, Monday first, that a reminder's day choice maps to;
 * each constant is an unchanging row that callers read field by field.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

/**
 * The weekdays a reminder choice switches on.
 */
enum class Days(val monday: Boolean, val tuesday: Boolean, val wednesday: Boolean, val thursday: Boolean,
                val friday: Boolean, val saturday: Boolean, val sunday: Boolean) {
    Weekdays(true, true, true, true, true, false, false),
    Weekends(false, false, false, false, false, true, true),
    All(true, true, true, true, true, true, true),
    None(false, false, false, false, false, false, false)
}
