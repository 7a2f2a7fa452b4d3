/*
 * Shows the end-of-theory-lesson screen, whose view comes from TheoryOutroUI over a
 * TheoryOutroModel, and may prompt the user about notifications. onCreate reads the
 * already-completed flag from the arguments, gets the model, then reads the completed lesson count
 * once. After the 3rd or 6th lesson, when either product updates or system notifications are off,
 * an alert offers to turn them on. endLesson adds the elapsed theory time to MainActivity before
 * leaving the screen group.
 */
package com.bellefen.development.magnustrainer.screens.theoryoutro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.navigateToPushNotificationSettings
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import java.util.Date

class TheoryOutroFragment : BaseFragment() {

    private var wasAlreadyCompleted: Boolean = false

    override val fragmentStateName get() = Trans.Theory.id

    companion object {
        private const val WAS_ALREADY_COMPLETED_KEY = "wasAlreadyCompleted"

        /**
         * Use this factory to create the fragment, because onCreate reads the flag with !! and
         * crashes when no arguments are set.
         */
        fun newInstance(wasAlreadyCompleted: Boolean): Fragment {
            return TheoryOutroFragment().apply {
                arguments = Bundle().also {
                    it.putBoolean(WAS_ALREADY_COMPLETED_KEY, wasAlreadyCompleted)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wasAlreadyCompleted = arguments!!.getBoolean(WAS_ALREADY_COMPLETED_KEY)
        // This must run before onCreateView, because the lazy theoryOutroUI captures the model the
        // first time it is read.
        model = ViewModelProviders.of(this).get(TheoryOutroModel::class.java)

        mayAskForRemotePushConsent()
    }

    private lateinit var model: TheoryOutroModel

    private val theoryOutroUI: TheoryOutroUI by lazy {
        TheoryOutroUI(model)
    }

    private fun mayAskForRemotePushConsent() {
        // Only the first value is handled, so each onCreate checks once: a count of 3 on a lesson
        // not completed before leads to the check, while a count of 4, or any count on a repeated
        // lesson, does nothing.
        theoryManager.completedLessonCount.observeOnce(this, Observer {
            if (!wasAlreadyCompleted && listOf(3, 6).contains(it)) {
                val productUpdates =
                    (activity as BaseActivity).pushNotificationSettingsWrapper.getChannelSettings().productUpdates
                val notificationsEnabled = notificationsEnabled()

                // When both product updates and system notifications are already on, no dialogue
                // is shown.
                if (!productUpdates || !notificationsEnabled) {
                    startDialogue(notificationsEnabled)
                }

            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return theoryOutroUI.createView(AnkoContext.create(requireActivity(), this))
    }

    private fun startDialogue(notificationsEnabled: Boolean) {
        requireActivity().alert {
            titleResource = R.string.NotificationPrePermissionLessonTitle
            // The message is added only when system notifications are off, the case where
            // accepting also opens the system settings.
            if (!notificationsEnabled) {
                messageResource = R.string.NotificationPrePermissionText
            }
            negativeButton(R.string.SettingsReminderNotNow) { }
            positiveButton(R.string.NotificationsPrepermissionButtonAccept) {
                (activity as BaseActivity).pushNotificationSettingsWrapper.changeProductUpdatesPreference(true)
                if (!notificationsEnabled) {
                    activity?.let { it.navigateToPushNotificationSettings() }
                }
            }
        }.show()
    }

    fun backToLesson() {
        navigateBack()
    }

    fun endLesson() {
        (activity as MainActivity).apply {
            // Adds the milliseconds since startGameTheory; when it is null, the current time is
            // used, so almost nothing is added.
            theoryTimeInMs += Date().time - (startGameTheory ?: Date()).time
        }
        popCurrentGroup()
    }
}
