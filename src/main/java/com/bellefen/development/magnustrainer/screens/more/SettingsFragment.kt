/*
 * Runs the settings screen, whose view SettingsUI builds through Anko, and handles the language
 * change, purchase restore, progress reset and account deletion actions. Reset and delete share
 * one path: a checkbox dialog picks tasks, a confirmed method opens a TaskProgressWindow, and a
 * doAsync block runs the per-task helpers on a background thread. Each helper reports its result
 * on the UI thread, and the last step hides the progress bar. Dependencies come from both the
 * injected graph and Koin.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.infrastructure.LanguageStore
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.course.coursetab.CourseTabFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.shared.CheckBoxWindow
import com.bellefen.development.magnustrainer.screens.shared.Task
import com.bellefen.development.magnustrainer.screens.shared.TaskProgressWindow
import com.bellefen.development.magnustrainer.services.UserService
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.topPadding
import org.koin.core.KoinComponent

class SettingsFragment : BaseFragment(), ISettingsContext, KoinComponent {
    init {
        // This init block comes before the property initializers, so the injected fields,
        // including games, are set before anything below runs.
        TrainerApp.graph.inject(this)
    }

    private val languageStore = getKoin().get<LanguageStore>()

    /**
     * The factory gets the language code read from languageStore when the view model is first
     * created.
     */
    private val viewModel by viewModels<SettingsViewModel> { SettingsViewModelFactory(languageStore.get()) }

    private val settings by lazy {
        SettingsUI(viewModel)
    }

    private val adapter by lazy {
        // The login and membership flags are read once, on first access to the adapter, and
        // wrapped in Binders.
        MoreListAdapter(activity(), Binder(sessionTracker.isLoggedIn()), Binder(sessionTracker.isMember()))
    }

    override fun activity() = activity as MainActivity
    override val moreTabAdapter get() = adapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is ignored, and the view returned comes from SettingsUI.
        super.onCreateView(inflater, container, savedInstanceState)

        val context = AnkoContext.create(
            requireActivity(),
            this@SettingsFragment
        )
        return settings.createView(context)
    }

    override fun changeLanguage(languageCode: String) {
        viewModel.languageCode = languageCode
        val context = activity().baseContext
        Utils.prepareWebView(context)
        // The current group is popped before the activity is told, so the screen is not left
        // showing the old language.
        popCurrentGroup()
        activity().languageChanged(languageCode)
    }

    @Inject @field:Named("games") lateinit var games: Games

    val webMembershipManager = getKoin().get<WebMembershipManager>()

    /**
     * The progress bar is shown before both restore paths start, and the callback below hides it
     * again.
     */
    override fun restorePurchases() {
        setProgressBarVisibility(true)
        webMembershipManager.restorePurchases()
        (activity as? JanHelge)?.restorePurchases {
            // The callback may arrive off the main thread, so all view and toast work is posted to
            // the UI thread.
            activity?.runOnUiThread {
                // The bar stays visible while the response code reports that it is still waiting.
                setProgressBarVisibility(it.isWaiting)
                if (it == JanHelgeResponseCode.INVENTORY_SUCCESS) {
                    ownedMembershipsAlert()
                } else if (it.displayErrorMessageToUser) {
                    Toast.makeText(requireActivity(), R.string.ErrorTitle, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    /**
     * This runs on the background thread from doAsync, so the server call here blocks that thread
     * and not the UI. If remote is true, a status of 500 fails the task even when resetLevels
     * returns true.
     */
    internal fun possiblyResetGames(tsw: TaskProgressWindow, remote: Boolean = true) {
        // Tasks not in the window were not chosen in the dialog, so nothing is reset for them.
        if (!tsw.isTaskDefined(Task.GAMES)) return
        val res = if (remote) UserService().deleteProgress() else null
        requireActivity().runOnUiThread {
            val resetLevels = games.resetLevels()
            (activity().courseTab as? CourseTabFragment)?.softReset()
            // A remote reset only counts when the server accepted it
            tsw.completeTask(Task.GAMES, (!remote || res?.statusCode == 200) && resetLevels)
        }
    }

    internal fun possiblyResetLessons(tsw: TaskProgressWindow) {
        if (!tsw.isTaskDefined(Task.LESSONS)) return
        val resetLessons = theoryManager.resetLessons()
        // The lesson reset runs on the calling thread, and only the report goes to the UI thread.
        requireActivity().runOnUiThread { tsw.completeTask(Task.LESSONS, resetLessons) }
    }

    internal fun deleteUser(tsw: TaskProgressWindow) {
        val response = UserService().deleteUser()
        // Any status other than 200 marks the user task as failed.
        requireActivity().runOnUiThread { tsw.completeTask(Task.USER, response.statusCode == 200) }
    }

    internal fun resetProgressConfirmed(tasks: Array<Task>) {
        setProgressBarVisibility(true)
        val tsw = TaskProgressWindow(tasks).apply { asAlert(this@SettingsFragment) }
        doAsync {
            // The server reset of games is only attempted for a logged-in session.
            possiblyResetGames(tsw, sessionTracker.isLoggedIn())
            possiblyResetLessons(tsw)
            requireActivity().runOnUiThread { this@SettingsFragment.setProgressBarVisibility(false) }
        }
    }

    override fun resetProgress() {
        requireActivity().alert {
            titleResource = R.string.ResetOptionsQuestion
            // Both options start checked in the reset dialog.
            val checkbox = CheckBoxWindow(arrayOf(Task.GAMES, Task.LESSONS), checkedDefault = true, checkBoxColor = Color.BLACK)
            customView {
                checkbox.addWindowToManager(this) { topPadding = wdip(12); leftPadding = topPadding }
            }
            positiveButton(R.string.Reset) {
                // Boxes are matched to tasks by index, so checkBoxes and tasks must stay in the
                // same order. If no box is checked, an empty array is passed and each helper
                // returns early.
                resetProgressConfirmed(checkbox.checkBoxes.mapIndexed { i, b ->
                    if (b.isChecked) checkbox.tasks[i] else null
                }.filterNotNull().toTypedArray())
            }
            negativeButton(R.string.Cancel) { it.dismiss() }
        }.show()
    }

    internal fun deleteUserConfirmed(resetTasks: Array<Task>) {
        setProgressBarVisibility(true)
        // The user task is always listed first, and the chosen reset tasks follow it.
        val tsw = TaskProgressWindow(arrayOf(Task.USER) + resetTasks)
        tsw.asAlert(this@SettingsFragment) {
            // This callback logs out and leaves the screen only if the account deletion succeeded.
            if (tsw.isTaskCompleted(Task.USER)) {
                activity().logout()
                popCurrentGroup()
            }
        }
        doAsync {
            deleteUser(tsw)
            // Here the games reset is done on the device only, with no server call.
            possiblyResetGames(tsw, false)
            possiblyResetLessons(tsw)
            requireActivity().runOnUiThread { this@SettingsFragment.setProgressBarVisibility(false) }
        }
    }

    override fun deleteUser() {
        val checkbox = CheckBoxWindow(
            arrayOf(Task.GAMES, Task.LESSONS),
            "${resources.getString(R.string.AlsoResetProgress)}:",
            false,
            checkBoxColor = Color.BLACK
        )
        requireActivity().alert {
            titleResource = R.string.DeleteUserPrompt
            customView {
                checkbox.addWindowToManager(this) {
                    val padding = wdip(12)
                    // The top padding adds height-based space to the shared width-based padding,
                    // for example hdip(8) plus wdip(12).
                    topPadding = hdip(8) + padding
                    leftPadding = padding
                }
            }
            positiveButton(R.string.Delete) {
                deleteUserConfirmed(checkbox.checkBoxes.mapIndexed { i, b ->
                    if (b.isChecked) checkbox.tasks[i] else null
                }.filterNotNull().toTypedArray())
            }
            negativeButton(R.string.Cancel) { it.dismiss() }
        }.show()
    }

    /**
     * This alert is shown after INVENTORY_SUCCESS. It has a title and message but no buttons.
     */
    internal fun ownedMembershipsAlert() {
        requireActivity().alert {
            titleResource = R.string.ProfileSettingsRestorePurchaseDialogTitle
            messageResource = R.string.ProfileSettingsRestorePurchaseDialogMessage
        }.show()
    }
}
