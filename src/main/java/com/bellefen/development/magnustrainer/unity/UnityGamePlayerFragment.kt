/*
 * Embeds a Unity player view in a fragment and passes game setup, start, restart, pause and quit
 * events to it as charon packages. setupUI must run before prepareLaunch and onCreateView, because
 * both use the lateinit unityUI and unityPlayer. prepareLaunch stores the JSON setup string, and
 * the next onCreateView sends it once as GameSetup. The hasClicked flag guards displayQuitRestart
 * and the doActionOnce flag guards restartOrAbort, and isNextOnStack clears both. Losing a game
 * takes a life from lives and records a failed level through games.
 */
package com.bellefen.development.magnustrainer.unity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.getCompletionProtocol
import com.bellefen.development.magnustrainer.infrastructure.Charon
import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.UniKot
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gamesummary.GameResult
import com.bellefen.development.magnustrainer.screens.lostalllives.LostAllLivesFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.unity3d.player.UnityPlayer

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.AnkoContext

class UnityGamePlayerFragment : BaseFragment(), IOnBackPressed {
    override val fragmentStateName: String get() = Trans.Game.id

    /**
     * Injection runs in the constructor, so the injected fields are set before any lifecycle
     * callback reads them.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    @Inject
    @field:Named("games")
    lateinit var games: Games

    @Inject
    @field:Named("charon")
    lateinit var charon: Charon

    /**
     * onBackPressed reads this to decide whether a back press is consumed.
     */
    var inGame = false
    private lateinit var unityUI: UnityGamePlayerFragmentUI
    private var gameString: String? = null
    private lateinit var unityLayout: View
    private lateinit var unityPlayer: UnityPlayer
    private var gameId: GameIdentifier? = null
    /**
     * Starts at 0; registerLoss also falls back to 0 when this is null.
     */
    private var level: Int? = 0

    /**
     * Unity player has to be initialized to view interface in there.
     */
    fun setupUI(up: UnityPlayer) {
        // Only the first call takes effect; prepareLaunch hands each game's gameId and level on
        // to the UI.
        if (this::unityUI.isInitialized) return
        unityPlayer = up
        unityUI = UnityGamePlayerFragmentUI(up, gameId, level)
    }

    fun prepareLaunch(
        gameId: GameIdentifier,
        level: Int,
        json: String?
    ) {
        this.gameId = gameId
        this.level = level
        // Throws UninitializedPropertyAccessException if setupUI has not run yet.
        unityUI.gameId = gameId
        unityUI.level = level
        unityPlayer.apply {
            visibility = View.VISIBLE
            requestFocus()
        }
        // Held until the next onCreateView, which sends it to Unity.
        gameString = json
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is built only once, so every later view creation returns the same Unity view.
        if (!this::unityLayout.isInitialized) {
            unityLayout = unityUI.createView(AnkoContext.create(requireActivity(), this))
        }

        // The overlay is reset on every view creation, including when the cached layout is reused.
        unityUI.resetOverlay(this)
        gameString?.let {
            charon.createAndSendPackage(it, UniKot.GameSetup)
            // Clearing the string means a later view recreation does not send GameSetup a second
            // time.
            gameString = null
        }
        return unityLayout
    }

    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        super.isNextOnStack(fromFragment, steps, data)
        // Runs when this fragment is next on the stack, so both overlay guards accept a new tap.
        unityUI.hasClicked = false
        unityUI.doActionOnce = false
    }

    /**
     * Clear the backstack from all group "Rajas Theory".
     */
    fun exitLesson() {
        popGroup(Trans.Theory.id)
    }

    @Suppress("MemberVisibilityCanPrivate")
    fun requestLesson(lessonId: Int) {
        with(theoryManager) {
            // If there is no theory model for lessonId, nothing is opened.
            getTheoryModel(lessonId)?.let {
                val lesson = getLesson(lessonId)
                TheoryIntroFragment().apply {
                    this.origins = TheoryOrigin.RajasRiddle
                    this.documentId = lessonId
                    this.lessonProgress = lesson
                    this.theoryDocumentModel = it
                    this@UnityGamePlayerFragment.navigate(this)
                }
            }
        }
    }

    private fun restartGame(isOverridden: Boolean = false) {
        Ln.e("OVERLAY", "Restart game, override $isOverridden")
        // With no lives left, the lost-all-lives screen opens instead, and hasClicked is reset so
        // the overlay can be tapped again.
        if (lives.canPlay.not()) {
            navigate(LostAllLivesFragment.newInstance())
            unityUI.hasClicked = false
        } else {
            // An overridden restart, used for members or forced calls, costs no life and records
            // no loss.
            if (isOverridden.not()) {
                lives.loseLife()
                registerLoss()
            }
            tracker.logEvent(Tracking.EventKey.restartGame)
            unityUI.restartGame(this)
            // The payload is empty; the UniKot type alone carries the command.
            charon.createAndSendPackage("", UniKot.RestartGame)
        }
    }

    /**
     * Members and overridden calls restart or quit right away; everyone else gets the quit/restart overlay.
     */
    fun displayQuitRestart(isRestart: Boolean, overrideQuitRestart: Boolean) {
        if (!unityUI.hasClicked) {
            unityUI.hasClicked = true
            unityUI.layout.bringToFront()

            Ln.e("OVERLAY", "display QR, unityUI.isRestart: $isRestart, override $overrideQuitRestart")

            if (isRestart) tracker.logEvent(Tracking.EventKey.restartGameClick)
            else tracker.logEvent(Tracking.EventKey.exitGameClick)

            // Members and overridden calls act here at once; setRestart still runs below, and the
            // overlay stays hidden.
            if (overrideQuitRestart || sessionTracker.isMember()) {
                if (isRestart)
                    restartGame(true)
                else
                    abortGame()
            }

            unityUI.setRestart(isRestart, this)
            // This is the negation of the condition above, so the overlay appears only when no
            // action was taken right away.
            if (overrideQuitRestart.not() && sessionTracker.isMember().not()) {
                unityUI.showQor()
            } else
                unityUI.hideQor()
        }
    }

    private fun abortGame() {
        Ln.e("OVERLAY", "Quit game")
        tracker.logEvent(Tracking.EventKey.exitGame)
        // Unlike an overridden restart, quitting always costs a life and records a failed level.
        registerLoss()
        lives.loseLife()
        (activity as? MainActivity)?.exitGame()
    }

    /**
     * Records the current level as failed.
     */
    private fun registerLoss() {
        // Throws if prepareLaunch never set gameId; a failed level is stored with both scores 0.
        games.completeLevel(gameId!!, level ?: 0, GameResult.Failed.type, 0, 0, protocol = activity?.getCompletionProtocol())
    }

    /**
     * Depending on what was clicked, either restart the game or exit it.
     */
    fun restartOrAbort() {
        // Allows only one restart or quit per overlay until isNextOnStack clears the flag.
        if (!unityUI.doActionOnce) {
            unityUI.doActionOnce = true
            if (unityUI.isRestart) restartGame()
            else abortGame()
        }
    }

    fun gameReady(delay:Long = 1200) {
        // Handler() binds to the calling thread's looper; by default GameStart goes out 1200 ms
        // later.
        Handler().postDelayed( {
            charon.createAndSendPackage("", UniKot.GameStart, false)
        }, delay)
    }

    fun gameReallyReady(){
        unityUI.gameReallyReady()
    }

    /**
     * Returns null until prepareLaunch has set a game.
     */
    fun getGameBackground(): Drawable? = gameId?.let { categoryManager.getBackgroundDrawable(it, requireActivity()) }

    /**
     * Example: in game with the overlay open, the overlay is hidden and the press is consumed. In
     * game without an overlay, GamePause is sent and the press is still consumed. Out of game,
     * false is returned.
     */
    override fun onBackPressed(): Boolean {
        if (inGame) {
            if (unityUI.hideQor())
                return true
            else
                charon.createAndSendPackage("", UniKot.GamePause )
        }
        return inGame
    }
}
