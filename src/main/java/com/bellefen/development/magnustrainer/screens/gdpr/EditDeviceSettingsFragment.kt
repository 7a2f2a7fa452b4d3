/*
 * Shows a push-notification toggle screen backed by an EditGdprModel. onCreate builds the model
 * and fills it with every DeviceSetting stored in simpleStorage, with false for missing ones.
 * onResume then sets the push entry from the system's notification state. Turning the push switch
 * opens system settings; any other switch is written to simpleStorage. save does nothing.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.NotificationManagerCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.signup.DeviceSetting

import org.jetbrains.anko.AnkoContext

class EditDeviceSettingsFragment : BaseFragment(), IGDPRFragment<DeviceSetting> {
    private lateinit var model: EditGdprModel<DeviceSetting>

    override val fragmentStateName get() = Trans.Other.id

    /**
     * Lazy, so it is first built in onCreateView, after onCreate has set model.
     */
    private val ui by lazy { NotificationsUI(model, R.string.SettingsNotificationsPushTitle) }
    private val notificationsManager by lazy { NotificationManagerCompat.from(activity!!) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = EditGdprModel(listOf(ToggleResource.PushNotifications), false)
        getSettingsFromSimpleStorage()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the switch shows changes made in system settings. Because
        // update keeps the stored old value, validBinder becomes true if the two differ.
        model.update(DeviceSetting.PUSH_NOTIFICATIIONS, notificationsManager.areNotificationsEnabled())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun save() {
    }

    override fun onSwitch(setting: DeviceSetting, isChecked: Boolean) {
        if (setting == DeviceSetting.PUSH_NOTIFICATIIONS) {
            navigateToPushNotificationSettings()
        } else {
            simpleStorage.save(isChecked, setting.code, true)
        }
    }

    private fun getSettingsFromSimpleStorage() {
        // reset skips keys that have no toggle in the model.
        model.reset(DeviceSetting.values().map { it to (simpleStorage.load<Boolean>(it.code) ?: false) })
    }
}
