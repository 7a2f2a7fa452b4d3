/*
 * Hosts one UnityPlayer inside an activity base class, showing it through a
 * UnityGamePlayerFragment and parking it (told Limbo, made invisible, paused) when a game ends.
 * launchUnity pushes the fragment and resumes the player. Unity calls back through unityCheck,
 * startGame and receivePackage, which decodes each package with charon and acts on its kind. Play
 * time is elapsed time since startTime minus theoryTimeInMs, and theory time is measured between
 * the RequestTheory and ExitTheory packages. prepareUnity runs in onCreate and creates the
 * lateinit player and fragment that nearly every other member uses, while the lifecycle overrides
 * forward pause, resume, memory, configuration and focus events to the player.
 */
package com.bellefen.development.magnustrainer.screens.main

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.Charon
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.SoundManager
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.UniKot
import com.bellefen.development.magnustrainer.infrastructure.UniKotQuitRestart
import com.bellefen.development.magnustrainer.infrastructure.UniKotSoundSetup
import com.bellefen.development.magnustrainer.infrastructure.WHGameData
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.gamesummary.GameResult
import com.bellefen.development.magnustrainer.unity.UnityGamePlayerFragment
import com.unity3d.player.UnityPlayer
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Timer
import javax.inject.Inject
import javax.inject.Named
import kotlin.concurrent.schedule
import org.jetbrains.anko.doAsync

abstract class UnityActivity : JanHelge() {

    /** Start the game timer when Unity starts a new game. Also add the elapsed time between this value from final quit value. */
    var startTime = Date()

    /** Tracks how much time was spent in Theory Lessons; kept outside of level start and quit. */
    var theoryTimeInMs = 0L

    /** When the current theory lesson was opened. */
    var startGameTheory: Date? = null

    /** Whether Unity is currently playing */
    protected var unityIsPlaying = false

    /**
     * The setter mirrors each value into unityFragment.inGame, and the isInitialized check skips
     * that step if the flag is set before prepareUnity has created the fragment.
     */
    protected var unityGameHasLoaded = false
        set(value) {
            if (this::unityFragment.isInitialized) {
                unityFragment.inGame = value
            }
            field = value
        }

    /**
     * Set to true by unityCheck's callback once the first park has paused the player;
     * launchUnity's non-first-run path binds to it so the player is resumed when the binding sees
     * true.
     */
    val initialUnityDoneQuitting = Binder(false)

    /**
     * Set to true at the same moment as initialUnityDoneQuitting, after Unity's first report has
     * been handled.
     */
    val unitySetupInitially = Binder(false)

    private lateinit var unityFragment: UnityGamePlayerFragment

    /** The time played, tracked outside of theory. */
    var playTimeInMs: Long = 0

    private lateinit var mUnityPlayer: UnityPlayer

    /**
     * Held weakly so the activity does not keep the intro fragment from being collected; every use
     * goes through ?.get(), so calls become no-ops once it is gone or when no owner was passed.
     */
    private var launcherFragment: WeakReference<GameIntroFragment>? = null

    @Inject
    @field:Named("charon")
    lateinit var charon: Charon

    @Inject
    @field:Named("soundManager")
    lateinit var soundManager: SoundManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepareUnity()
    }

    /** @param json optional data handed to the Unity fragment on launch. */
    fun launchUnity(owner: GameIntroFragment? = null, isFirstRun: Boolean = false, json: String? = null) {
        // Cleared on each launch; it is set again only when Unity sends GameReallyReady.
        unityGameHasLoaded = false
        mUnityPlayer.resume()
        unityIsPlaying = true
        launcherFragment = if (owner != null) WeakReference(owner) else null
        // On the first run the fragment is added straight into fragment_container with a back
        // stack entry, so the back press in quitUnity can remove it again.
        if (isFirstRun) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, unityFragment, unityFragment.fragmentStateName)
                    .addToBackStack(unityFragment.fragmentStateName)
                    .commit()

        } else {
            initialUnityDoneQuitting.bind { if (it) mUnityPlayer.resume() }
            window.setFormat(PixelFormat.RGBX_8888)
            // A missing hide_status_bar setting counts as true, so the fullscreen theme is used.
            if (mUnityPlayer.settings.getBoolean("hide_status_bar", true)) {
                setTheme(android.R.style.Theme_NoTitleBar_Fullscreen)
            }

            // Game id, level and json reach the fragment only when an owner fragment is still
            // reachable; without one nothing is navigated to.
            launcherFragment?.get()?.let { owner ->
                unityFragment.prepareLaunch(owner.getGameId(), owner.getLevel(), json)
                owner.navigate(unityFragment)
            }
        }
    }

    /** Called from Unity when the user actually starts the game. */
    fun startGame() {
        launcherFragment?.get()?.startGame()
    }

    /** Records the running game as failed and leaves it early. */
    fun exitGame() {
        launcherFragment?.get()?.let {
            it.showProgress.set(true)
            // Example: startTime 10:00:00, exit at 10:05:00 and 60000 ms of theory add 300000 -
            // 60000 = 240000 ms, giving a score of 240; whole seconds are kept and the remainder
            // is dropped.
            playTimeInMs += Date().time - startTime.time - theoryTimeInMs
            val score = playTimeInMs / 1000
            val game = WHGameData(it.getGameId().id, it.getLevel(), GameResult.Failed.type, score.toInt())
            it.whaleHunter.currentSession.games.add(game)
            playTimeInMs = 0
            theoryTimeInMs = 0
            startGameTheory = null
        }

        // quitUnity posts its own UI work and waits before pausing, so the group is popped on the
        // UI thread only after Unity has been paused.
        doAsync {
            quitUnity {
                runOnUiThread {
                    popGroup(Trans.Game.id)
                }
            }
        }
    }

    /** Quit unity.  This doesn't totally kill unity, but essentially "pauses" it. */
    internal fun quitUnity(callback: () -> Unit = {}) {
        // Both flags are cleared first so a later onResume does not resume the parked player.
        unityIsPlaying = false
        unityGameHasLoaded = false
        runOnUiThread {
            setTheme(R.style.AppTheme)
            // A failing back press is only logged, and the inner catch keeps a failing tracker
            // from stopping the Limbo package and the hiding below.
            try {
                onBackPressed()
            } catch (ex: Exception) {
                try {
                    tracker.logException(Tracking.ExceptionKey.unityQuitErrorBack, true, ex)
                } catch (e: Throwable) {
                }
            }
            // The Limbo package has an empty payload and is sent on every quit, including the
            // initial park from unityCheck.
            charon.createAndSendPackage("", UniKot.Limbo, false)
            mUnityPlayer.visibility = View.INVISIBLE
        }

        // The timer runs on its own thread, so the Unity calls go back to the UI thread.
        Timer().schedule(300) {
            // The callback runs only after the pause, 300 ms after quitUnity was called.
            runOnUiThread {
                mUnityPlayer.pause()
                Ln.e("initialUnityDoneQuitting", "Pausing!")
                callback()
            }
        }
    }

    /**
     * Called once from onCreate; the player starts invisible, and quitUnity makes it invisible
     * again on every park.
     */
    private fun prepareUnity() {
        mUnityPlayer = UnityPlayer(this)
        unityFragment = UnityGamePlayerFragment().apply {
            setupUI(mUnityPlayer)
        }
        mUnityPlayer.visibility = View.INVISIBLE
    }

    fun sendSoundSetup() {
        try {
            // The current background sound, effects and vibration flags are sent to Unity as JSON;
            // any failure while serializing or sending is logged, not thrown.
            val soundSetup = Gson().toJson(UniKotSoundSetup(
                    soundManager.soundOn,
                    soundManager.fxOn,
                    soundManager.vibrationOn
            ))
            charon.createAndSendPackage(soundSetup, UniKot.SoundSetup, false)
        } catch (ex: Exception) {
            tracker.logException("UniKotSoundSetup ${Tracking.ExceptionKey.jsonError}", true, ex)
        }
    }

    override fun onDestroy() {
        // Unity is told to shut down before the activity finishes its own teardown.
        charon.createAndSendPackage("", UniKot.Kill, false)
        super.onDestroy()
    }

    fun kill() {
        try {
            // Errors from quitting the player are logged as non-fatal and never rethrown.
            mUnityPlayer.quit()
        } catch (e: Exception) {
            Ln.e("UNITY KILL", "App was in background and restarted. UnityActivity.kill crapped out but we ignore it. $e")
            tracker.logException(
                    Tracking.ExceptionKey.unityQuitError, false, Throwable(
                    "App was in background and restarted. UnityActivity.kill crapped out but we ignore it. $e"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Only resumed while a game is playing, whereas onPause always pauses, so a parked player
        // stays paused across lifecycle changes.
        if (unityIsPlaying) mUnityPlayer.resume()
    }

    override fun onPause() {
        super.onPause()
        // Paused on the UI thread, in order with onResume's resume.
        mUnityPlayer.pause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mUnityPlayer.lowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the critical running level forwards a low-memory signal; other trim levels just
        // reach the superclass.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mUnityPlayer.configurationChanged(newConfig)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mUnityPlayer.windowFocusChanged(hasFocus)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_MULTIPLE key events go to Unity; all other keys take the normal activity
        // dispatch.
        return if (event.action == KeyEvent.ACTION_MULTIPLE) mUnityPlayer.injectEvent(event) else super.dispatchKeyEvent(event)
    }

    // Called from Unity once it is up: opens communication, parks Unity and marks the initial setup as done.
    fun unityCheck(msg: String) {
        Ln.e("UNITY IS ALIVE", msg)
        charon.authorizeCommunication()
        // The callback runs after the player is paused, so both binders turn true only once Unity
        // is parked.
        doAsync {
            quitUnity {
                initialUnityDoneQuitting.set(true)
                unitySetupInitially.set(true)
            }
        }
        tracker.startTracking()
    }

    fun acknowledgeDataSent(msg: String) {
        charon.acknowledgeDataSent(msg)
    }

    fun receivePackage(msg: String) {
        // charon turns the raw message into a pair of package kind and optional payload;
        // exceptions thrown directly in the branches below, such as from bad JSON, are logged, not
        // thrown.
        val packageData = charon.receivePackage(msg)

        try {
            when (packageData.first) {
                UniKot.ExitGame    -> {
                    // After parking, the intro is shown again by setting hideIntro to false.
                    quitUnity { runOnUiThread { launcherFragment?.get()?.hideIntro?.set(false) } }
                }
                UniKot.GameReady   -> {
                    runOnUiThread {
                        Ln.d("Unity", "Yay")
                        unityFragment.gameReady()
                    }
                }
                UniKot.GameReallyReady -> {
                    runOnUiThread {
                        // Unity's second readiness signal is the one that marks the game as loaded
                        // and hides the launcher's progress indicator.
                        unityGameHasLoaded = true
                        unityFragment.gameReallyReady()
                        Ln.d("Unity", "Double yay")
                        launcherFragment?.get()?.showProgress?.set(false)
                    }
                }
                UniKot.ScoreReport     -> {
                    // The same elapsed-minus-theory formula as in exitGame adds to playTimeInMs
                    // before the score payload is handed over.
                    playTimeInMs += (Date().time - startTime.time - theoryTimeInMs)
                    unityGameHasLoaded = false
                    runOnUiThread {
                        // A score report without a payload is not passed on to the launcher.
                        packageData.second?.let {
                            launcherFragment?.get()?.prepareScore(it)
                        }
                    }
                }
                UniKot.SoundSetup      -> {
                    // The JSON fields bgEnabled, fxEnabled and vibrationEnabled map onto the three
                    // sound manager settings.
                    val setup = Gson().fromJson(packageData.second, UniKotSoundSetup::class.java)
                    soundManager.changeSoundSetting(setup.bgEnabled)
                    soundManager.changefxSetting(setup.fxEnabled)
                    soundManager.changeVibrationSetting(setup.vibrationEnabled)
                }
                UniKot.Vibrate         -> {
                    soundManager.vibrate()
                }
                UniKot.ShowQuitRestart -> {
                    val data = Gson().fromJson(packageData.second, UniKotQuitRestart::class.java)
                    runOnUiThread {
                        unityFragment.displayQuitRestart(data.isRestart, data.overrideScreen)
                    }
                }
                UniKot.PromptSummary   -> {
                    // The summary prompt is shown only after Unity has been parked and paused.
                    quitUnity {
                        runOnUiThread {
                            launcherFragment?.get()?.promptSummary()
                        }
                    }
                }
                UniKot.RequestTheory   -> {
                    runOnUiThread {
                        // The lesson start time is recorded so ExitTheory can measure how long the
                        // lesson lasted.
                        startGameTheory = Date()
                        packageData.second?.let {
                            val lessonNumber = it.toInt()
                            unityFragment.requestLesson(lessonNumber)
                        }
                    }
                }

                UniKot.ExitTheory      -> {
                    runOnUiThread {
                        // Example: a lesson opened at 10:02:00 and closed at 10:03:30 adds 90000
                        // ms; if no start was recorded, the fallback Date() makes the added time
                        // about zero.
                        theoryTimeInMs += Date().time - (startGameTheory ?: Date()).time
                        unityFragment.exitLesson()
                    }
                }
                else                   -> {

                }
            }
        } catch (ex: Exception) {
            tracker.logException("Unity Activity ${Tracking.ExceptionKey.jsonError}", true, ex)
        }
    }
}
