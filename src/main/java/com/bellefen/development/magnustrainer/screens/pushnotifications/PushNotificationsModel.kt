/*
 * Holds two copies of the notification channel settings: savedSettings, the last saved state, and
 * currentSettings, which the toggles edit. The per-channel LiveData values are derived from
 * currentSettings. changed compares the two copies. Each setter stores a copy with one field
 * replaced, so observers always receive a new value.
 */
package com.bellefen.development.magnustrainer.screens.pushnotifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationChannelSettings

class PushNotificationsModel(pushNotifications: Boolean, settings: PushNotificationChannelSettings) : ViewModel() {

    /**
     * Holds only the master notification flag; the fragment writes it directly.
     */
    val pushNotifications = MutableLiveData<Boolean>(pushNotifications)

    val savedSettings = MutableLiveData<PushNotificationChannelSettings>(settings)
    val currentSettings = MutableLiveData<PushNotificationChannelSettings>(settings)

    val productUpdates: LiveData<Boolean> = Transformations.map(currentSettings) {
        it.productUpdates
    }
    val dailyTrainingReminder: LiveData<Boolean> = Transformations.map(currentSettings) {
        it.dailyTrainingReminder
    }
    val eventReminder: LiveData<Boolean> = Transformations.map(currentSettings) {
        it.eventReminder
    }

    /**
     * Example: saved and current both have productUpdates true, so changed is false. Toggling it
     * off makes the pair differ, so changed is true. Toggling it back on makes them equal again.
     */
    val changed: LiveData<Boolean> = Transformations.map(savedSettings.combineLatest(currentSettings)) {
        it.first != it.second
    }

    /**
     * setValue on LiveData must run on the main thread; the lock only stops two onSave calls on
     * this model from overlapping.
     */
    @Synchronized
    fun onSave(): PushNotificationChannelSettings {
        return currentSettings.value!!.also { savedSettings.value = it }
    }

    fun setProductUpdates(checked: Boolean) {
        setCurrentSettings(currentSettingsValue().copy(productUpdates = checked))
    }

    fun setDailyTrainingReminder(checked: Boolean) {
        setCurrentSettings(currentSettingsValue().copy(dailyTrainingReminder = checked))
    }

    fun setEventReminder(checked: Boolean) {
        setCurrentSettings(currentSettingsValue().copy(eventReminder = checked))
    }

    private fun setCurrentSettings(newValue: PushNotificationChannelSettings) {
        currentSettings.value = newValue
    }

    private fun currentSettingsValue(): PushNotificationChannelSettings {
        // This relies on the constructor's non-null settings, because the setters here only ever
        // store non-null copies.
        return currentSettings.value!!
    }

}
