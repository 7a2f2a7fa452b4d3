/*
 * Shows the result screen after a game round and decides what happens next: replay, leave the game
 * group, skip the level, or move to the lost-all-lives screen. onCreate reads the serialized
 * GameSummaryModel from the arguments, plays the win or lose sound, takes a life on a loss,
 * schedules a delayed redirect when no lives remain, and may offer a push-notification prompt.
 * onCreateView builds a GameSummaryReactiveModel from the game history and hands both models to
 * GameSummaryUI, which calls back into playAgain, skipLevel and subscribeToTimeToSkipLevel.
 * Skip-level availability depends on membership, a cooldown timer and the remaining attempts.
 * Timer subscriptions live in a CompositeDisposable that is cleared when the view is destroyed or
 * a skip attempt ends.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.getCompletionProtocol
import com.bellefen.development.magnustrainer.extensions.navigateToPushNotificationSettings
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.TimeLeftManager
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.createreminders.CreateTrainingRemindersFragment
import com.bellefen.development.magnustrainer.screens.lostalllives.LostAllLivesFragment
import com.bellefen.development.magnustrainer.screens.main.UnityActivity
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import com.bellefen.development.magnustrainer.screens.shared.NavBarType

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.Period

class GameSummaryFragment : BaseFragment(), IOnBackPressed {
    companion object {
        val modelKey: String = "GameSummaryFragmentModel"
        val alterLivesKey: String = "alterLives"

        /**
         * Puts the model in the arguments under modelKey so onCreate can read it back after
         * recreation, and passes the fragment's tracker to the bundle helper.
         */
        fun newInstance(model: GameSummaryModel): GameSummaryFragment {
            val fragment = GameSummaryFragment()
            fragment.arguments =
                    Bundle().putSerializableAndLogAnyError(modelKey, model, fragment.tracker)
            return fragment
        }
    }

    /**
     * Filled by TrainerApp.graph.inject in the init block, which runs at construction, so it is
     * set before any lifecycle callback uses it.
     */
    @field:Inject
    @field:Named("games")
    lateinit var games: Games

    /**
     * Guards replay so repeated taps start the game only once per view; onCreateView resets it.
     */
    private var hasClicked: Boolean = false

    /**
     * Set when the user has been sent to the lost-all-lives or membership screen, so the delayed
     * redirect does not navigate a second time.
     */
    var hasNavigatedToLostAllLivesOrPushMembershipScreen = false

    private var hasPromptedForAcceptLivesNotifications = false

    private lateinit var model: GameSummaryModel

    private lateinit var reactiveModel: GameSummaryReactiveModel

    /**
     * 3000 ms, so the summary stays visible for three seconds before the redirect.
     */
    private val MS_DELAY_BEFORE_REDIRECTION_TO_LOST_ALL_LIVES = 3000L

    /**
     * Cleared in onSaveInstanceState so the delayed redirect does not navigate after state has
     * been saved.
     */
    private var canNavigate = true

    /**
     * The no-argument Handler binds to the looper of the creating thread, which is the main
     * thread, since it is first used in onCreate.
     */
    private val redirectHandler by lazy { Handler() }

    private val simpleStorageKey = "TimeForLastSkipLevel"

    /**
     * The skip-level cooldown timer, kept under simpleStorageKey, is given one day in milliseconds
     * (86,400,000).
     */
    private val timeLeftForSkipLevel by lazy {
        TimeLeftManager(simpleStorageKey, Duration.standardDays(1).millis, 1, TimeUnit.SECONDS)
    }

    private val disposables = CompositeDisposable()

    init {
        TrainerApp.graph.inject(this)
    }

    val hideSummary = Binder(false)

    /**
     * Lazy because model is only assigned in onCreate, so reading it earlier would throw on the
     * lateinit property.
     */
    private val gameSummaryResources by lazy {
        if (model.isWin) GameSummaryResources.WIN else GameSummaryResources.LOSE
    }

    /**
     * Lazy because it needs reactiveModel, which is assigned in onCreateView just before the first
     * access.
     */
    private val gamesSummaryUI by lazy {
        GameSummaryUI(model, reactiveModel, gameSummaryResources)
    }

    override val fragmentStateName get() = Trans.Game.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast to a non-null type throws if the arguments or the model are missing, so the
        // fragment must be created through newInstance.
        model = arguments?.getSerializable(modelKey) as GameSummaryModel

        playSound(gameSummaryResources.sound)

        // Track screen view
        val customParams = Bundle()
        customParams.putInt(Tracking.Param.stars, model.stars)
        // Calls the base implementation directly because this class overrides trackScreen to do
        // nothing, so this is the one screen event, carrying the star count.
        super.trackScreen(customParams, "", false, "")

        // A loss costs a life only once per result. On the first creation savedInstanceState is
        // null, so a life is taken. onSaveInstanceState then stores alterLivesKey as true, so a
        // recreated fragment skips this block.
        if (!model.isWin && (savedInstanceState == null || !savedInstanceState.getBoolean(alterLivesKey))) {
            lives.loseLife()

            savedInstanceState?.putBoolean(alterLivesKey, true)
        }

        // Handle if user has no lives left
        if (!lives.canPlay) {
            // Go to lost all lives screen
            redirectHandler.postDelayed({
                // Runs three seconds later. It is skipped once state has been saved or the
                // fragment has been detached, and onDestroy also removes the pending callback.
                if (canNavigate && isAdded) {
                    navigateToLostAllLivesAfterDelay()
                }
            }, MS_DELAY_BEFORE_REDIRECTION_TO_LOST_ALL_LIVES)
        }

        pushNotificationsPrompt()
    }

    /**
     * Chooses at most one notification prompt. On a win it asks about daily training reminders,
     * and on a loss it asks about lost-life event reminders.
     */
    private fun pushNotificationsPrompt() {
        val baseActivity = activity as BaseActivity
        val pushNotificationSettingsWrapper = baseActivity.pushNotificationSettingsWrapper
        val channelSettings = pushNotificationSettingsWrapper.getChannelSettings()
        val eventReminderEnabled = channelSettings.eventReminder
        val dailyChallengeReminderEnabled = channelSettings.dailyTrainingReminder

        if (model.isWin) {
            // Only a total of exactly 3 or 6 wins triggers the prompt; for example, a 4th or 7th
            // win shows nothing.
            val wins = games.countWins()
            // If this is their 3rd or 6th win, and they don't have dailyChallengeReminders enabled, show win-specific dialog.
            if (listOf(3, 6).contains(wins) && !dailyChallengeReminderEnabled) {
                promtForPushNotifications(R.string.NotificationPrePermissionCourseTitle) {
                    navigate(CreateTrainingRemindersFragment.newInstance())
                }
            }
        } else {
            // Members never see the loss prompt, and neither does anyone once
            // hasPromptedForAcceptLivesNotifications is true.
            if (sessionTracker.isMember() || hasPromptedForAcceptLivesNotifications) return

            // If this is their 3rd or 6th loss and they aren't a member, show lose-specific dialog.
            val lostLives = lives.totalLivesLost
            // totalLivesLost is a Long, so the literals are Longs; the prompt appears only at
            // exactly 3 or 6 lives lost.
            if (listOf(3L, 6L).contains(lostLives)) {
                // Read before the dialog so that accepting can also open the system settings when
                // the OS has notifications turned off.
                val eventNotificationSystemSettingsOn = notificationsEnabled()

                // If "Lost Life" event reminders are already on, do nothing.
                if (!eventReminderEnabled) {
                    promtForPushNotifications(R.string.NotificationPrePermissionLifeTitle) {
                        // Turns on the in-app event reminder preference first; if system
                        // notifications are off, the user is then sent to the system settings as
                        // well.
                        pushNotificationSettingsWrapper.changeEventReminderPreference(true)
                        if (!eventNotificationSystemSettingsOn) {
                            activity?.run { navigateToPushNotificationSettings() }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an Anko alert whose explanatory message appears only when notifications are disabled;
     * "Not now" only dismisses the dialog.
     */
    private fun promtForPushNotifications(title: Int, yesAction: () -> Unit) {
        requireActivity().alert {
            titleResource = title
            if (!notificationsEnabled()) {
                messageResource = R.string.NotificationPrePermissionText
            }
            negativeButton(R.string.SettingsReminderNotNow) {}
            positiveButton(R.string.NotificationsPrepermissionButtonAccept) {
                yesAction()
            }
        }.show()
    }

    /**
     * Rebuilds the reactive model from the stored history each time a view is created, and re-arms
     * the replay guard.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val gameId = model.gameId
        val hasWonGameLevelBefore = games.hasWonGameLevelBefore(gameId, model.level)
        val additionalAttemptsNeeded = games.additionalAttemptsNeededToSkipLevel(gameId, model.level)
        reactiveModel = GameSummaryReactiveModel(hasWonGameLevelBefore, additionalAttemptsNeeded)
        hasClicked = false

        return gamesSummaryUI.createView(AnkoContext.create(requireActivity(), this))
    }

    /**
     * Unbinds hideSummary and disposes the timer subscriptions so that neither outlives the view
     * they update.
     */
    override fun onDestroyView() {
        hideSummary.unBindAll()
        unsubscribeFromObservables()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Drops the pending lost-all-lives redirect so it cannot run against a destroyed fragment.
        redirectHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun navigateToLostAllLives() {
        navigate(LostAllLivesFragment.newInstance())
    }

    /**
     * Sets the flag so the later delayed redirect is skipped, and navigates in both branches.
     */
    private fun navigateToLostAllLivesByClickingPlay() {
        if (!hasNavigatedToLostAllLivesOrPushMembershipScreen) {
            hasNavigatedToLostAllLivesOrPushMembershipScreen = true

            navigateToLostAllLives()
        } else {
            navigateToLostAllLives()
        }
    }

    /**
     * Called from the delayed runnable; it does nothing if play or skip has already taken the user
     * away.
     */
    fun navigateToLostAllLivesAfterDelay() {
        if (!hasNavigatedToLostAllLivesOrPushMembershipScreen) {
            navigateToLostAllLives()
        }
    }

    /**
     * Called from the UI's play button. With lives left the game restarts; otherwise the user goes
     * to the lost-all-lives screen.
     */
    fun playAgain() {
        Ln.i("PLAY AGAIN", "Request to replay game")
        // If the player can still play, let them.
        if (lives.canPlay) {
            replay()
        } else { // Else, don't let them play, and send them to a new screen
            navigateToLostAllLivesByClickingPlay()
        }
    }

    /**
     * Returns true so the back press is consumed here and the game group is exited instead.
     */
    override fun onBackPressed(): Boolean {
        exitGameGroup()
        return true
    }

    override fun navigateBack() {
        exitGameGroup()
    }

    /**
     * Resets the crash-reporting keys to a not-in-game state before popping the group.
     */
    fun exitGameGroup() {
        tracker.setCrashlyticsKey(Tracking.EventKey.crashlyticsGame, "none")
        tracker.setCrashlyticsKey(Tracking.EventKey.crashlyticsLevel, 0)
        tracker.setCrashlyticsKey(Tracking.EventKey.gameStatus, Tracking.Param.notInGame)
        popCurrentGroup()
    }

    fun getBackground(): Drawable = categoryManager.getBackgroundDrawable(model.gameId, requireActivity())

    fun getLossText(isRounds: Boolean): String = games.getLossTextKey(model.gameId, isRounds)

    fun getWinText(isRounds: Boolean): String = games.getWinTextKey(model.gameId, isRounds)

    /**
     * Hides the summary through the Binder, then asks the host UnityActivity to start the game; a
     * host of any other type starts nothing.
     */
    private fun replay() {
        if (!hasClicked) {
            hasClicked = true
            hideSummary.set(true)
            (activity as? UnityActivity)?.startGame()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Blocks the delayed redirect once state is being saved.
        canNavigate = false
        // The life for this result has already been taken in onCreate; don't take it again on restore.
        outState.putBoolean(alterLivesKey, true)
        super.onSaveInstanceState(outState)
    }

    /**
     * Maps each remaining Duration to a triple of button state, period and duration.
     * distinctUntilChanged drops triples equal to the previous one, and errors are logged under
     * "skipLevelButton". The subscription is held in disposables until it is cleared.
     */
    fun subscribeToTimeToSkipLevel(onEmit: (Triple<SkipLevelButtonState, Period, Duration>) -> Unit) {
        val disposable = timeLeftForSkipLevel.timerObservable()
                .map {
                    Triple(getButtonState(it), it.toPeriod(), it)
                }
                .distinctUntilChanged()
                .subscribe({
                    onEmit(it)
                }, {
                    tracker.logException("skipLevelButton", false, it)
                })
        disposables.add(disposable)
    }

    /**
     * Checks run in order: membership first, then the cooldown, then attempts. A member with 2
     * hours left gets CountingDown whatever the attempts. A member with 500 ms left and
     * attemptsLeft 0 gets SkipLevelPossible, because under 1000 ms counts as finished.
     */
    private fun getButtonState(it: Duration): SkipLevelButtonState {
        return when {
            !sessionTracker.isMember() -> SkipLevelButtonState.NotMember
            it.millis >= 1000 -> SkipLevelButtonState.CountingDown
            reactiveModel.attemptsLeft > 0 -> SkipLevelButtonState.NotEnoughAttempts
            else -> SkipLevelButtonState.SkipLevelPossible
        }
    }

    private fun unsubscribeFromObservables() {
        disposables.clear()
    }

    fun skipLevel() {
        // Recomputes the state from the timer's current time left rather than from the last
        // emitted value.
        val buttonState = getButtonState(timeLeftForSkipLevel.timeLeft())
        when (buttonState) {
            SkipLevelButtonState.NotMember -> {
                // Setting the flag keeps the delayed lost-all-lives redirect from pulling the user
                // off the membership screen.
                hasNavigatedToLostAllLivesOrPushMembershipScreen = true
                navigate(
                        PushMembershipFragment.newInstance(
                                PushMembershipFragmentType.SkipLevel,
                                PushMembershipFunnelType.SkipLevel,
                                NavBarType.Back
                        )
                )
            }

            SkipLevelButtonState.CountingDown -> {
                skipLevelNotAvailableAlert(R.string.SummarySkipLevelUnavailableCooldown)
            }

            SkipLevelButtonState.NotEnoughAttempts -> {
                skipLevelNotAvailableAlert(R.string.SummarySkipLevelUnavailableAttempts)
                // Stops the timer updates after the attempts alert.
                unsubscribeFromObservables()
            }

            SkipLevelButtonState.SkipLevelPossible -> {
                logEvent()
                // Records the skip, stops the countdown updates, stores the current time in the
                // skip-level timer and leaves the game group.
                games.skip(model.gameId.id, model.level, activity?.getCompletionProtocol())
                unsubscribeFromObservables()
                timeLeftForSkipLevel.set(DateTime.now().millis)
                exitGameGroup()
            }
        }
    }

    fun logEvent() {
        val bundle = Bundle()
        // The event carries the game and level as one string, plus the user id, which may be null.
        bundle.putString("game-level", "Game: ${model.gameId}, Level: ${model.level}")
        bundle.putString(Tracking.Param.userId, sessionTracker.user?.id)
        tracker.logEvent(Tracking.EventKey.skipLevel, bundle)
    }

    private fun skipLevelNotAvailableAlert(mr: Int) {
        requireActivity().alert {
            titleResource = R.string.SummarySkipLevelUnavailableTitle
            messageResource = mr
            positiveButton(R.string.ModalDialogAlertOK) {}
        }.show()
    }

    /**
     * Left empty so that the base class does not send its own screen event; onCreate sends the one
     * event through super.
     */
    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment: Boolean, refactoredName: String) {
        // override default tracking
    }
}
