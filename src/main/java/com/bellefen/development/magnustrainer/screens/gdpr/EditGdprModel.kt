package com.bellefen.development.magnustrainer.screens.gdpr

import com.bellefen.development.magnustrainer.infrastructure.Binder

/**
 * A model for a UI that shows a list of toggleable settings
 * @param toggleResources The list of settings with the description string resources
 * @param hasSaveButton Does this UI have a save button?
 */
class EditGdprModel<T>(val toggleResources: List<ToggleResource<T>>, val hasSaveButton: Boolean) {
    /**
     * Binder for valid or not valid status of the data  changed
     */
    val validBinder = Binder(false)

    /**
     * Sorted by ordering settings
     */
    val sortedSettings = toggleResources.sortedBy { it.ordering }

    /**
     * A map containing the ordered keys and the toggle setting for the key
     */
    private val settingsMap: MutableMap<T, ToggleSetting<T>> = sortedSettings.map { it.setting }.map { it to ToggleSetting(it) }.toMap().toMutableMap()

    /**
     * Get an updated list of user's Privacy settings
     * @return the list of setting keys paired with their current values
     */
    fun allPrivacySettings(): List<Pair<T, Boolean>> {
        // toMap keeps insertion order, so this list follows the ordering sort. With duplicate
        // keys, only the last one survives.
        return settingsMap.map { it.key to it.value.binder.get() }
    }

    /**
     * Checks for modified status for each setting property
     * @return true if any of the properties have been modified, false otherwise
     */
    private fun isModified() = if (settingsMap.isNullOrEmpty())
        /**
         * With no settings there is nothing to change, so the save state stays invalid.
         */
        false
    else
        settingsMap.any { it.value.isModified() }

    /**
     * Update the binder's setting with the value passed
     * @param ps The [T] of the setting
     * @param v true or false whether to toggle or not
     */
    fun update(ps: T, v: Boolean) {
        // An unknown key changes nothing, but the valid state is still recomputed.
        settingsMap[ps]?.binder?.set(v)
        validBinder.set(isModified())
    }

    /**
     * Update the setting's old and new values.
     * Set the setting from the saved preferences
     * @param ps the [T] of the setting
     * @param v a boolean representing the [T] state
     */
    fun reset(ps: T, v: Boolean) {
        settingsMap[ps]?.run {
            // Sets the baseline and the current value together, so a loaded value is not counted
            // as a user change.
            oldSetting.set(v)
            binder.set(v)
        }
        validBinder.set(isModified())
    }

    /**
     * Update the setting's old and new values.
     * Set the setting from the saved preferences
     * @param l A list of settings
     */
    fun reset(l: List<Pair<T, Boolean>>) {
        l.forEach {
            settingsMap[it.first]?.run {
                oldSetting.set(it.second)
                binder.set(it.second)
            }
        }
        // The valid state is recomputed once, after the whole batch is applied.
        validBinder.set(isModified())
    }

    /**
     * Get the binder for a provided setting key
     * @param ps The [T] of the setting
     * @return the [Binder] holding the setting's value, or null if the setting is unknown
     */
    fun getBinder(ps: T): Binder<Boolean>? {
        // Null for any key that was not among the toggle resources.
        return settingsMap[ps]?.binder
    }

    /**
     * Gets the setting from the provided [T] respectively
     * @param ps the setting type
     * @return the current setting value from the settings map for the provided type
     */
    fun getSetting(ps: T): Boolean? {
        return settingsMap[ps]?.binder?.get()
    }

    /**
     * Update the valid Binder with the value
     * @param b a boolean value being toggled
     */
    fun updateValidBinder(b: Boolean) {
        // Overrides the computed state until the next update or reset recomputes it.
        validBinder.set(b)
    }
}
