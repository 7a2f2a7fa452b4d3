/*
 * Shows the intro screen for one game level, launches that level in Unity, and turns the finished
 * game's result into a summary. `initModel` (run from `onCreateView`) reads the serialized
 * `GameResources` from the arguments into `gameModel` and fills the intro model, so every method
 * that reads `gameModel` depends on the view having been created first. `startGame` logs tracking
 * data, settles on a language, serializes the level setup to JSON and hands it to the hosting
 * `UnityActivity`. `prepareScore` parses a JSON result into `summaryModel`, records the level
 * completion and resets play timers. `promptSummary` then shows that `summaryModel`, so it must be
 * called after `prepareScore`.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.BuildConfig
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.completionProtocol
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.Charon
import com.bellefen.development.magnustrainer.infrastructure.GameScoring
import com.bellefen.development.magnustrainer.infrastructure.PuzzleBatch
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.Tracking.Param
import com.bellefen.development.magnustrainer.infrastructure.UniKotGameLevelData
import com.bellefen.development.magnustrainer.infrastructure.WHGameData
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.GameResources
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.IGameResources
import com.bellefen.development.magnustrainer.models.PuzzleBatchModel
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScoreType
import com.bellefen.development.magnustrainer.screens.gamesummary.GameResult
import com.bellefen.development.magnustrainer.screens.gamesummary.GameScoreReport
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryFragment
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryModel
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleSolvingAttempt
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.UnityActivity
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.shared.MagnusDialogBubbleModel
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.abs
import org.jetbrains.anko.AnkoContext

open class GameIntroFragment : BaseFragment(), IOnBackPressed {

    /**
     * Filled by the `inject` call in the `init` block, so it is usable from construction onward.
     */
    @Inject @field:Named("games") lateinit var games: Games
    @Inject @field:Named("charon") lateinit var charon: Charon

    /**
     * Assigned only in `initModel`; reading it before `onCreateView` throws
     * `UninitializedPropertyAccessException`.
     */
    protected lateinit var gameModel: GameResources
    /**
     * Shared with `GameIntroUI`. `startGame` sets both this and `showProgress` to true, and
     * `promptSummary` clears only `showProgress`.
     */
    var hideIntro = Binder(false)
    var showProgress = Binder(false)
    /**
     * Storage key that persists whether the info button was ever pressed, so the flag survives
     * restarts.
     */
    private val HAS_CLICKED_KEY = "HasClickedInfoButton"

    private val bubbleDialogModel by lazy { MagnusDialogBubbleModel() }
    protected open val model by lazy { GameIntroModel() }
    /**
     * Lazy, so the UI is built on the first `onCreateView`, after the model and both bindings
     * exist.
     */
    private val gameIntroUI by lazy { GameIntroUI(model, bubbleDialogModel, hideIntro, showProgress) }

    override val fragmentStateName: String
        get() = Trans.Game.id

    /**
     * Best score and streak fall back to 0 when the level or its data is null. `arguments!!`
     * throws if the fragment was created without arguments.
     */
    open fun initModel() {
        gameModel = arguments!!.getSerializable(GAME_MODEL_KEY) as GameResources
        with(model) {
            bestScore = games.getGame(gameModel.gameIdentifier).getLevel(gameModel.level)?.data?.bestScore ?: 0
            bestStreak = games.getGame(gameModel.gameIdentifier).getLevel(gameModel.level)?.data?.bestStreak ?: 0
            // `load` gives null when nothing was saved, so comparing with true yields false for a
            // first-time user.
            hasClickedInfoButton.set(simpleStorage.load<Boolean>(HAS_CLICKED_KEY) == true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackWhereTheUserCameFrom()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before the bubble setup below, which reads `gameModel`.
        initModel()
        bubbleDialogModel.apply {
            showMagnus = true
            title.set(resources.getString(R.string.IntroScreenGoal))
            // A `goalNumber` of -1 uses the goal string as it is. Any other value is formatted
            // into it, e.g. template "%d moves" with 4 gives "4 moves".
            goalText.set(
                    if (gameModel.goalNumber == -1)
                        resources.getString(gameModel.goalString)
                    else formatGoalString(resources.getString(gameModel.goalString), gameModel.goalNumber)
            )
            description.set(resources.getString(gameModel.introString))
        }
        return gameIntroUI.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onStart() {
        super.onStart()
        stopBlocking()
    }

    fun clickedOnInfoButton() {
        // Storage is written only on the first click; the in-memory flag is set every time.
        if (!model.hasClickedInfoButton.get()) simpleStorage.save(true, HAS_CLICKED_KEY)
        model.hasClickedInfoButton.set(true)
        navigateToInfoScreen()
    }

    fun openRelatedLessons() {
        // not implemented yet
    }

    open fun contestDetails() {
    }

    fun isValid(): Boolean {
        return gameModel.isValid
    }

    fun getGameId(): GameIdentifier {
        return gameModel.gameIdentifier
    }

    fun getLevel(): Int {
        return gameModel.level
    }

    open fun startGame() {
        // Hides the intro and shows progress before launching, so the intro stays hidden even if
        // the launch below fails.
        hideIntro.set(true)
        showProgress.set(true)
        val bundle = Bundle().apply {
            putString(Tracking.Param.game, gameModel.gameIdentifier.toString())
            putInt(Tracking.Param.level, gameModel.level)
        }
        tracker.run {
            setCrashlyticsKey(Tracking.EventKey.crashlyticsGame, gameModel.gameIdentifier.toString())
            setCrashlyticsKey(Tracking.EventKey.crashlyticsLevel, gameModel.level)
            setCrashlyticsKey(Tracking.EventKey.gameStatus, Param.preparing)
            logEvent(Tracking.EventKey.startGame, bundle)
        }
        try {
            // Any stored language not in `BuildConfig.TRANSLATION_ARRAY`, or an empty one that is
            // listed, is replaced by "en" and saved back. For example, a stored value outside the
            // array becomes "en" for this and later launches.
            var lang = simpleStorage.load<String>("DefaultLanguage")
            if (BuildConfig.TRANSLATION_ARRAY.contains(lang)) {
                if (lang.isNullOrEmpty()) {
                    lang = "en"
                    simpleStorage.save(lang, "DefaultLanguage")
                }
            } else {
                lang = "en"
                simpleStorage.save(lang, "DefaultLanguage")
            }

            // `lang` is non-null here because both fallback branches assign "en" and a listed
            // non-empty value is kept. `EnvSetup.isProd` is passed so the game side knows the
            // environment.
            val params = UniKotGameLevelData(gameModel.gameIdentifier.id, gameModel.level,
                    gameModel.gameSpec, gameModel.scoringSpec, EnvSetup.isProd, lang!!)

            (activity as? UnityActivity)?.apply {
                // Start time is set before launching so it precedes anything Unity reports back.
                startTime = Date()
                launchUnity(this@GameIntroFragment, json = Gson().toJson(params))
                sendSoundSetup()
            }
        } catch (ex : Exception) {
            tracker.logException("Game Intro Fragment startGame ${gameModel.gameIdentifier.id}, ${
            gameModel.level}${Tracking.ExceptionKey.jsonError}", true, ex)
        }
    }

    /**
     * Holds an empty summary until `prepareScore` replaces it; `promptSummary` shows whatever is
     * here.
     */
    protected var summaryModel = GameSummaryModel()

    init {
        // Runs at construction, before `onCreate`, so injected fields such as `games` and `charon`
        // are ready for the lifecycle methods.
        TrainerApp.graph.inject(this)
    }

    internal fun managePuzzleSolvingAttempts(psa: List<PuzzleSolvingAttempt>) {
        // Guests and empty lists skip submission and only write an info log. A missing user id
        // falls back to a fixed string, whose hash still gives a numeric `userId`.
        val userId = sessionTracker.user?.id ?: "NotEligible"
        if (psa.isNotEmpty() && !sessionTracker.isGuest) {
            try {
                val body = PuzzleBatchBody(
                        gameId = gameModel.gameIdentifier.id,
                        userId = abs(userId.hashCode()),
                        timestamp = Date().time,
                        attempts = psa
                )
                // Saves the batch locally before submitting it, so the order of `save` and
                // `submit` keeps a stored copy.
                PuzzleBatchModel(PuzzleBatch(Gson().toJson(body))).run {
                    save()
                    submit()
                }
            } catch (e : Exception) {
                // Serialization errors are logged as non-fatal with the attempts included in the
                // message.
                tracker.logException("To JSON batched puzzle attempts:", false, Throwable("$e, to json " +
                        "error with: $psa"))
            }
        } else Ln.i("PSA", "${if (sessionTracker.isGuest) 
            "User is guest, not saving these puzzle solving attempts." 
        else  
            "No puzzle solving attempt for this game."}")
    }

    /**
     * Parses the result report and the level's scoring spec, both from JSON. Any exception stops
     * the remaining steps, but a `summaryModel` assigned before the failure is kept.
     */
    open fun prepareScore(result: String) {
        showProgress.set(true)
        try {
            val scoreReport = Gson().fromJson(result, GameScoreReport::class.java)
            val gameScoring: GameScoring = Gson().fromJson(gameModel.scoringSpec, GameScoring::class.java)

            // Scoring type value 1 selects challenge scoring in the summary.
            val isChallengeScoring = gameScoring.t == 1

            // Stars and final score are derived inside `GameSummaryModel` from these inputs.
            // `starRequirements` keeps thresholds `s1`, `s2` and `s3` in that order.
            summaryModel = GameSummaryModel(
                    level = gameModel.level,
                    gameId = gameModel.gameIdentifier,
                    baseScore = scoreReport.baseScore,
                    bonusScores = scoreReport.bonusScores,
                    oldBestScore = model.bestScore,
                    goalsAchieved = scoreReport.completedTasks,
                    starRequirements = mutableListOf(gameScoring.s1, gameScoring.s2, gameScoring.s3),

                    isWin = scoreReport.result == GameResult.Success,
                    streakFinalScore = scoreReport.bonusScores.filter { it.type == BonusScoreType.Streak }.size,
                    isChallengeScoring = isChallengeScoring
            )

            // Uses the stars and score computed by the summary. `protocol` is null when the
            // fragment is detached from its activity.
            games.completeLevel(gameModel.gameIdentifier, gameModel.level, scoreReport.result.type,
                    summaryModel.stars, summaryModel.finalScore, protocol = activity?.completionProtocol)

            managePuzzleSolvingAttempts(scoreReport.puzzleSolvingAttempts)

            (activity as MainActivity).run {
                val playTimeInSeconds = playTimeInMs / 1000
                playTimeInMs = 0L
                theoryTimeInMs = 0L
                startGameTheory = null
                playTimeInSeconds
            }.run { whaleHunter.currentSession.games.add(WHGameData(gameModel.gameIdentifier.id, gameModel.level, scoreReport.result.type, this.toInt())) }

            val bundleParams = Bundle().apply {
                putString(Param.game, gameModel.gameIdentifier.toString())
                putInt(Param.level, gameModel.level)
                putInt(Param.stars, summaryModel.stars)
                putInt(Param.score, summaryModel.finalScore)
                putInt(Param.result, scoreReport.result.type)
                // True only when the new score is strictly above the old best; a tie counts as
                // false.
                putBoolean(Param.newBestScore, summaryModel.finalScore > summaryModel.oldBestScore)
            }
            tracker.setCrashlyticsKey(Tracking.EventKey.gameStatus, Param.completed)
            tracker.logEvent(Tracking.EventKey.completedLevel, bundleParams)
        } catch (ex: Exception) {
            tracker.logException("Game Intro Fragment prepareScoring game: ${
            gameModel.gameIdentifier.name}, level ${gameModel.level}${Tracking.ExceptionKey.jsonError}",
                    true, ex)
        }
    }

    open fun promptSummary() {
        // Relies on `prepareScore` having filled `summaryModel` first.
        navigate(GameSummaryFragment.newInstance(summaryModel))
        showProgress.set(false)
    }

    fun getBackgroundDrawable(): LayerDrawable {
        return categoryManager.getBackgroundDrawable(gameModel.gameIdentifier, requireActivity())
    }

    private fun formatGoalString(goalTemplate: String, goal: Int?): String {
        // A null goal returns the template unformatted.
        return goal?.let { String.format(goalTemplate, it) } ?: goalTemplate
    }

    private fun navigateToInfoScreen() {
        navigate(GameInfoFragment.newInstance(this.gameModel, tracker = this.tracker))
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override val useDefaultTransitionAnimation: Boolean
        get() = false

    /**
     * Adds debug output of the activity's fragment stack and this fragment's detached state after
     * the base handling.
     */
    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        super.isNextOnStack(fromFragment, steps, data)
        (activity as MainActivity).printStack("GIF")
        Ln.e("GIF isDetached", isDetached.toString())
    }

    private fun trackWhereTheUserCameFrom() {
        // `!!` throws if the origin screen is missing; `newInstance` always stores it.
        val fromScreen = arguments?.getString(FROM_SCREEN_KEY)!!
        val data =  Bundle().apply {
            putBoolean("member", sessionTracker.isMember())
            putString("from_screen", fromScreen)
        }
        tracker.logEvent("game_intro", data)
    }

    companion object {
        private const val FROM_SCREEN_KEY = "FROM_SCREEN_KEY"
        private const val GAME_MODEL_KEY = "gameModel"

        /**
         * Stores the serializable form of the resources and the origin screen as arguments. The
         * tracker lets serialization errors be logged while the bundle is being built.
         */
        fun newInstance(gameModel: IGameResources, fromScreen: String, tracker: Tracker): GameIntroFragment =
                GameIntroFragment().apply {
                    arguments = Bundle().putSerializableAndLogAnyError(GAME_MODEL_KEY, gameModel.serializableGameResources(), tracker)
                    arguments?.putString(FROM_SCREEN_KEY, fromScreen)
                }

    }

}
