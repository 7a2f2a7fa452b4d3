/*
 * Shows and edits per-channel push notification settings, and saves them through the hosting
 * activity's settings wrapper. In onCreate the fragment reads the notificationsEnabled() result
 * and the stored channel settings, then builds a PushNotificationsModel from them. The Anko UI is
 * built from that model, so onCreate must run before onCreateView. onSwitch sends toggle changes
 * to the model. save() takes the model's edited settings, marks them saved and writes them through
 * the wrapper. onResume refreshes the master push flag each time the fragment returns to the
 * foreground.
 */
package com.bellefen.development.magnustrainer.screens.pushnotifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationChannelSettings
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gdpr.ToggleResource
import com.bellefen.development.magnustrainer.screens.signup.DeviceSetting
import org.jetbrains.anko.AnkoContext

class PushNotificationsFragment : BaseFragment() {

    override val fragmentStateName: String get() {
        return Trans.Other.id
    }

    /**
     * Both lateinit fields are set only in onCreate, so save, onSwitch, onResume and ui throw if
     * they run before it.
     */
    private lateinit var model: PushNotificationsModel
    private lateinit var pushNotificationSettingsWrapper: PushNotificationSettingsWrapper

    /**
     * onSave returns the current settings and also copies them into savedSettings, so the model's
     * changed flag turns false before the settings are written.
     */
    fun save() {
        val settings = model.onSave()
        pushNotificationSettingsWrapper.saveChannelSettings(settings)
    }

    /**
     * The master PushNotifications toggle ignores isChecked and navigates away instead of changing
     * the model; toggles that match no branch do nothing.
     */
    fun onSwitch(setting: ToggleResource<DeviceSetting>, isChecked: Boolean) {
        when (setting) {
            ToggleResource.PushNotifications -> navigateToPushNotificationSettings()
            ToggleResource.ProductUpdates -> model.setProductUpdates(isChecked)
            ToggleResource.DailyTrainingReminder -> model.setDailyTrainingReminder(isChecked)
            ToggleResource.EventReminder -> model.setEventReminder(isChecked)
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val notificationsEnabled = notificationsEnabled()
        // The cast throws if the fragment is hosted by an activity that is not a BaseActivity.
        pushNotificationSettingsWrapper = (activity as BaseActivity).pushNotificationSettingsWrapper
        val channelSettings = pushNotificationSettingsWrapper.getChannelSettings()
        // ViewModelProviders returns the existing model after a configuration change, so these
        // constructor arguments only take effect when the model is first created.
        model = makeViewModel(notificationsEnabled, channelSettings)
    }

    private fun makeViewModel(
        pushNotifications: Boolean,
        channelSettings: PushNotificationChannelSettings
    ) = ViewModelProviders.of(
        this,
        PushNotificationsModelFactory(
            pushNotifications,
            channelSettings
        )
    )
        .get(PushNotificationsModel::class.java)

    override fun onResume() {
        super.onResume()
        // The model may be retained from earlier, and the system flag can change while the
        // fragment is not resumed, so it is read again here rather than trusted from onCreate.
        model.pushNotifications.value = notificationsEnabled()
    }

    /**
     * The lazy delegate delays building the UI until onCreateView, when model has already been
     * set.
     */
    private val ui: PushNotificationsUI by lazy { PushNotificationsUI(model) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passing false keeps Anko from attaching the view to the fragment; the fragment returns
        // the view to the framework instead.
        return ui.createView(
            AnkoContext.create(requireActivity(), this, false)
        )
    }
}
