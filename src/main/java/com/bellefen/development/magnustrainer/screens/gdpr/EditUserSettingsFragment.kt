/*
 * Shows and edits the user's email preferences (monthly newsletter and recommendations) and sends
 * them to the server. onCreate builds the model and fills it either from the session tracker's
 * cached settings map or, when none is cached, from a background request. The view is built later
 * from that same model. Switch changes go straight into the model. save sends every model value
 * plus a derived email-list flag, then on success resets the model to a snapshot taken before the
 * sync.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import com.bellefen.development.magnustrainer.screens.signup.filterByGdprScreenType
import com.bellefen.development.magnustrainer.screens.signup.GDPRScreenType
import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.services.UserService
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class EditUserSettingsFragment : BaseFragment(), IGDPRFragment<UserSettingType> {

    override val fragmentStateName: String
        get() = Trans.Other.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model must be set here, before onCreateView first touches the lazy ui, because ui
        // reads this lateinit model when it is created.
        model = EditGdprModel(listOf(ToggleResource.MonthlyNewsletter, ToggleResource.Recommendations), true)
        loadSettings()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.create(requireActivity(), this, false))
    }

    internal lateinit var model: EditGdprModel<UserSettingType>
    /**
     * Built on first access in onCreateView, so it always sees the model created in onCreate.
     */
    private val ui by lazy {
        NotificationsUI(model, R.string.SettingsNotificationsEmailTitle)
    }
    internal val userService by lazy { UserService() }
    internal val gdprScreenType = GDPRScreenType.EMAIL_SETTINGS

    override fun onSwitch(setting: UserSettingType, isChecked: Boolean) {
        model.update(setting, isChecked)
    }

    private fun toSettingsList(): List<Pair<UserSettingType, Boolean>> {
        // Every setting in sortedSettings is expected to have a value in the model; a missing one
        // throws at the non-null assertion.
        return model.sortedSettings.map { it.setting to model.getSetting(it.setting)!! }
    }

    private fun loadSettings() {
        // Null when the session tracker has no cached map, which sends control to the server fetch
        // below.
        val gdprSettings = sessionTracker.getUserSettingsMap()?.toList()?.filterByGdprScreenType(gdprScreenType)
        if (gdprSettings != null) {
            model.reset(gdprSettings)
        }
        else {
            // The request runs off the main thread, and the model is only touched back on the UI
            // thread.
            doAsync {
                val response = userService.getuserSettings()
                uiThread {
                    // Any status other than 200 leaves the model as it is and shows a generic
                    // error toast.
                    if (response.statusCode == 200 ) {
                        // Null content gives an empty list; a setting name the app doesn't
                        // recognise is skipped.
                        val emailsSettings = response.content
                            ?.settingsList
                            ?.mapNotNull { item -> UserSettingType.fromNameServerSide(item.setting)?.let { it to item.isActive } }
                            .orEmpty()
                        val emailsSettingsPruned = emailsSettings
                            .filterByGdprScreenType(gdprScreenType)

                        model.reset(emailsSettingsPruned)
                    } else {
                        activity?.somethingWentWrongToast()
                    }
                }
            }
        }
    }

    override fun save() {
        val toSave = toSettingsList()
        val emailSettings = toSave.filter {  it.first.gdprScreenType == GDPRScreenType.EMAIL_SETTINGS}
        // The email list flag is on whenever any email setting is on
        val settingsToSync = if (emailSettings.isEmpty())
            toSave
        else
            toSave + (UserSettingType.EMAILLIST to emailSettings.any { it.second })

        // Captured before the sync starts; on success the model is reset to this snapshot.
        val currentExplicitSettings = model.allPrivacySettings()
        // Cleared while the request is in flight and set back only on failure; on success the
        // reset with the snapshot follows instead.
        model.updateValidBinder(false)
        setProgressBarVisibility(true)
        sessionTracker.syncUserSettingsWithServerAndSaveSettingsLocallyOnSuccess(settingsToSync) { succeeded ->
            setProgressBarVisibility(false)
            val toastText = if (succeeded) {
                model.reset(currentExplicitSettings)
                R.string.SignupCreateAccountSuccess
            }
            else {
                model.updateValidBinder(true)
                R.string.ErrorTitle
            }
            activity?.let {
                Toast.makeText(it, toastText, Toast.LENGTH_SHORT).apply { show() }
            }
        }
    }
}
