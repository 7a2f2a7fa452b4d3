/*
 * Lets the user choose reminder days and a time, and persists them through the activity's
 * pushNotificationSettingsWrapper. The ViewModel keeps an OldStateNewState in LiveData: savedState
 * is what was last persisted and visibleState is what the screen shows and edits. The UI observes
 * that LiveData, and its clicks call back into this fragment. selectDays and selectTime replace
 * only visibleState, while save() copies visibleState into both halves before persisting it. model
 * is assigned in onCreate and must exist before onCreateView, because the lazy ui captures it.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.navigateToPushNotificationSettings
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.joda.time.LocalTime

class CreateTrainingRemindersFragment : BaseFragment() {
    private var DEFAULT_TIME = null
    /**
     * Used with DEFAULT_MINUTES as the picker's starting time when no time is chosen, so it opens
     * at 19:00.
     */
    private val DEFAULT_HOUR = 19
    /**
     * No days and no time count as reminders being off; smallTextClick and the small text label
     * compare savedState against this value.
     */
    val DEFAULT_STATE = CreateTrainingRemindersState(ReminderDays.None, DEFAULT_TIME)
    /**
     * Used as a fallback whenever the LiveData holds null, and assigned by turnOff so that save
     * then persists the empty state.
     */
    private val DEFAULT_OLD_NEW_STATE = OldStateNewState(DEFAULT_STATE, DEFAULT_STATE)
    private var DEFAULT_MINUTES: Int = 0

    override val fragmentStateName: String
        get() = Trans.Other.id

    private lateinit var model: CreateTrainingRemindersModel
    /**
     * Lazy so that it is first built in onCreateView, after onCreate has assigned model.
     */
    private val ui by lazy { CreateTrainingRemindersUI(model) }
    lateinit var daysChoices: List<String>

    companion object {
        fun newInstance(): CreateTrainingRemindersFragment {
            return CreateTrainingRemindersFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The labels follow the order of ReminderDays.asList.
        daysChoices = ReminderDays.asList.map { getString(it.stringResource) }
        model = makeViewModel()
    }

    private fun makeViewModel(): CreateTrainingRemindersModel {
        // The persisted settings seed the model, but the factory only runs when no ViewModel
        // exists yet for this fragment, so an existing one keeps its unsaved edits.
        val savedState = (activity as? MainActivity)!!.pushNotificationSettingsWrapper
            .getRemindersSettings()
        return ViewModelProviders.of(this,
            CreateTrainingRemindersModelFactory(savedState)
        )
            .get(CreateTrainingRemindersModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.create(requireActivity(), this, false))
    }

    /**
     * A saved non-default choice turns reminders off; otherwise the user just leaves, which
     * matches the label chosen in the UI.
     */
    fun smallTextClick() {
        if (state.savedState != DEFAULT_STATE) {
            turnOff()
        } else {
            navigateBack()
        }
    }

    private fun turnOff() {
        // Both halves become the default, so save persists ReminderDays.None with a null time and
        // skips the notification prompt.
        model.liveData.value = DEFAULT_OLD_NEW_STATE
        save()
    }

    fun save() {
        // visibleState holds the user's edits, and writing it into both halves makes the save
        // button disable itself, because saved and visible now match.
        val visibleState = (model.liveData.value ?: DEFAULT_OLD_NEW_STATE).visibleState
        // update LiveData so we know that we just saved
        model.liveData.value = OldStateNewState(visibleState, visibleState)
        (activity as MainActivity).pushNotificationSettingsWrapper
            .saveTrainingReminderTime(visibleState.days, visibleState.time)
        // The prompt appears only when a time is set and notificationsEnabled() reports false;
        // choosing accept opens the system notification settings.
        if (visibleState.time != null && !notificationsEnabled()) {
            requireActivity().alert {
                titleResource = R.string.NotificationPrePermissionText
                negativeButton(R.string.SettingsReminderNotNow) { }
                positiveButton(R.string.NotificationsPrepermissionButtonAccept) {
                    activity?.let { activity ->
                        activity.navigateToPushNotificationSettings()
                    }
                }
            }.show()
        }
    }

    fun openTimePicker() {
        val listener =
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                selectTime(LocalTime(hourOfDay, minute))
            }
        val hourOfDay: Int
        val minute: Int

        // With no time set, both fall back to the defaults, giving 19:00; a chosen time of 07:30
        // reopens the picker at 07:30.
        visibleState.time.let {
            hourOfDay = it?.hourOfDay ?: DEFAULT_HOUR
            minute = it?.minuteOfHour ?: DEFAULT_MINUTES
        }
        // The final true puts the picker in 24-hour mode.
        TimePickerDialog(activity, listener, hourOfDay, minute, true).show()
    }

    private fun selectTime(newTime: LocalTime?) {
        visibleState = visibleState.copy(time = newTime)
    }

    fun selectDays(newDays: ReminderDays) {
        visibleState = visibleState.copy(days = newDays)
    }

    var visibleState: CreateTrainingRemindersState
        get() = state.visibleState
        private set(newVisibleState) {
            // Only visibleState changes and savedState is carried over, so every observer sees the
            // edit as unsaved.
            model.liveData.value = model.liveData.value?.copy(visibleState = newVisibleState)
        }
    private val state: OldStateNewState
        get() = model.liveData.value ?: DEFAULT_OLD_NEW_STATE
}
