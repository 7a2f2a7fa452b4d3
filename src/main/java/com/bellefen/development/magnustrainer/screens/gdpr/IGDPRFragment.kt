package com.bellefen.development.magnustrainer.screens.gdpr

/**
 * Contract for a settings screen whose switches edit values of type T.
 */
interface IGDPRFragment<T> {
    /**
     * [isChecked] is true exactly when the Switch is On
     */
    fun onSwitch(setting: T, isChecked: Boolean)

    fun save()
}
