/*
 * Drives the app's Games tab end to end under Robolectric against a fresh local TrainerServer.
 * Each test starts MainActivity as a returning user and navigates the way a user would: it finds a
 * view by its text, taps the nearest clickable ancestor, and idles until the expected fragment is
 * resumed. Unity traffic is simulated in both directions. fromUnity hands JSON packages to the
 * activity from a background thread, and toUnity reads UnityPlayer.sentMessages, acknowledging
 * each package. Outcomes are read back from the activity's lives, its sqlite tables, its game
 * models and the server's levels endpoint.
 */
package com.bellefen.development.magnustrainer.screens.games

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.idle
import com.bellefen.development.magnustrainer.infrastructure.PopUp
import com.bellefen.development.magnustrainer.infrastructure.PopupManager
import com.bellefen.development.magnustrainer.infrastructure.UniKot
import com.bellefen.development.magnustrainer.infrastructure.UniKotData
import com.bellefen.development.magnustrainer.infrastructure.UniKotPackage
import com.bellefen.development.magnustrainer.infrastructure.UnityBeaconResult
import com.bellefen.development.magnustrainer.networkUpAndUnityParked
import com.bellefen.development.magnustrainer.returningUser
import com.bellefen.development.magnustrainer.screens.gameintro.GameInfoFragment
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.games.gamecategory.GamePagerFragmentAdapter
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionFragment
import com.bellefen.development.magnustrainer.screens.games.gamestab.GamesTabFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.unity.UnityGamePlayerFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.webkit.WebView
import com.bellefen.development.magnustrainer.screens.lostalllives.LostAllLivesFragment
import com.bellefen.development.magnustrainer.screens.marketing.newfeature.tacticsfrenzy.NewGameTacticsFrenzyFragment
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.tacticsfrenzy.jsonclasses.OnJson
import com.bellefen.development.tacticsfrenzy.screens.main.TacticsFrenzyFragment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.net.URL
import com.bellefen.development.magnustrainer.infrastructure.PuzzleBatch
import com.bellefen.development.magnustrainer.infrastructure.ResultProtocol
import com.bellefen.development.magnustrainer.infrastructure.UniKotQuitRestart
import com.bellefen.development.magnustrainer.infrastructure.GameResult as InfraGameResult
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScore
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScoreType
import com.bellefen.development.magnustrainer.screens.gamesummary.GameResult
import com.bellefen.development.magnustrainer.screens.gamesummary.GameScoreReport
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryFragment
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleSolvingAttempt
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import java.util.UUID

/** The Games tab: categories, levels, a game's intro, playing it on the Unity stand-in, its summary, lives, Tactics Frenzy. */
@RunWith(RobolectricTestRunner::class)
class GamesTest {
    /**
     * Reassigned mid-test when a test restarts the server, so tearDown always stops whichever
     * instance is current.
     */
    private lateinit var backend: server.TrainerServer

    /**
     * sentMessages is a shared static log, so it is cleared here; otherwise one test's packages
     * would show up in the next test's toUnity() and break the exact type lists asserted below.
     */
    @Before fun setUp() { ShadowChoreographer.setPaused(true); backend = server.TrainerServer.startForApp(); UnityPlayer.sentMessages.clear() }

    /**
     * Koin's global context must be stopped, because the next test's activity starts it again and
     * Koin refuses a second start while one is running.
     */
    @After fun tearDown() { backend.stop(); stopKoin() }

    // A returning user, onboarded on an earlier run, stored as the app stores it. Unless asked,
    // the new-game pop-up counts as seen.
    private fun start(popUpSeen: Boolean = true): MainActivity {
        returningUser()
        // Marking the pop-up as seen keeps NewGameTacticsFrenzyFragment from covering the screen;
        // only theNewGamePopUp test passes false.
        if (popUpSeen) PopupManager().didSee(PopUp.ScreenTacticsFrenzyNewPopUp)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().networkUpAndUnityParked()
    }

    /**
     * Flattens the fragment tree depth-first, each fragment followed by its own children, so an
     * activity holding A whose child is B yields [A, B]. It only descends into added fragments.
     */
    private fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager.fragments) else emptyList() }

    /**
     * Polls up to 100 times, idling between checks. It returns the last resumed fragment of type F
     * that passes ok, so when several instances are resumed the one latest in tree order wins. If
     * none appears, the AssertionError lists the activity's top-level fragments.
     */
    private inline fun <reified F : Fragment> MainActivity.waitFor(ok: (F) -> Boolean = { true }): F {
        repeat(100) {
            all(supportFragmentManager.fragments).filterIsInstance<F>().lastOrNull { it.isResumed && ok(it) }?.let { return it }
            idle()
        }
        throw AssertionError("${F::class.java.simpleName} never showed; shown: ${supportFragmentManager.fragments}")
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly. Unlike
     * texts() it ignores visibility, so a hidden view can match.
     */
    private fun View.find(text: String): View? = if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(text) } }

    /**
     * Collects the text of every shown TextView in tree order. The tests use it for containsAll
     * checks, so only strings actually on screen count.
     */
    private fun View.texts(): List<String> = (if (this is TextView && isShown) listOf(text.toString()) else emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())

    // Taps the view that shows this text, as a finger would: the nearest clickable view holding it.
    private fun Fragment.tap(text: String) {
        var v: View = requireView().find(text) ?: throw AssertionError("No \"$text\" on $this")
        // Climbs parents until it reaches a clickable view, so tapping a label inside a card
        // clicks the card. The loop relies on some ancestor being clickable.
        while (!v.isClickable) v = v.parent as View
        // performClick returns true only when a click listener handled it, so tapping something
        // with no listener fails the test here.
        assertTrue(v.performClick())
        // Three idles let the navigation or dialog the click started settle before the caller
        // looks for the next screen.
        repeat(3) { idle() }
    }

    /**
     * Same depth-first pattern as find(), returning the first BottomNavigationView in the tree.
     */
    private fun View.bottomBar(): BottomNavigationView? = this as? BottomNavigationView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).bottomBar() } }

    /**
     * Setting selectedItemId on a BottomNavigationView runs its item-selected handling just as
     * tapping that item would, which switches the tab.
     */
    private fun MainActivity.tab(id: Int) { window.decorView.bottomBar()!!.selectedItemId = id; idle() }

    /**
     * First ViewPager found depth-first; the Games tab pages its categories with it.
     */
    private fun View.pager(): ViewPager? = this as? ViewPager
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).pager() } }

    // The game's side of the Unity protocol: a package as the game sends it, from its own thread.
    private fun MainActivity.fromUnity(type: UniKot, data: String = "") {
        // The payload is encoded twice: data and type become a UniKotData JSON string, which
        // becomes the json field of a UniKotPackage with a random id. This is the same shape that
        // toUnity() unwraps in reverse.
        val json = Gson().toJson(UniKotPackage(Gson().toJson(UniKotData(data, type)), UUID.randomUUID().toString()))
        // The call runs on another thread, as the game's would, and join() blocks until
        // receivePackage returns. The five idles afterwards let the main looper run whatever the
        // package caused.
        Thread { receivePackage(json) }.apply { start(); join() }
        repeat(5) { idle() }
    }

    // What reached the game through Charon, each package acknowledged as the game does.
    private fun MainActivity.toUnity(): List<UniKotData> = UnityPlayer.sentMessages.toList()
        .filter { it.second == "receiveData" }.map { Gson().fromJson(it.third, UniKotPackage::class.java) }
        .onEach { acknowledgeDataSent(Gson().toJson(UnityBeaconResult(it.id, true))) }
        .map { Gson().fromJson(it.json, UniKotData::class.java) }

    // Swipes through the Games tab's categories to the game's card and taps it.
    private fun MainActivity.tapGame(name: String) {
        // The category pages are searched in adapter order. Each page is selected and idled before
        // requireView() so its view exists, and the first page showing the name is tapped.
        val pager = waitFor<GamesTabFragment>().requireView().pager()!!
        for (page in 0 until pager.adapter!!.count) {
            pager.currentItem = page
            idle()
            val category = (pager.adapter as GamePagerFragmentAdapter).getItem(page)
            if (category.requireView().find(name) != null) return category.tap(name)
        }
        throw AssertionError("No game $name")
    }

    /**
     * Goes from the Games tab through a game's card and its level number to the intro. The return
     * type lets waitFor infer GameIntroFragment.
     */
    private fun openLevel(main: MainActivity, game: String, level: Int): GameIntroFragment {
        main.tab(R.id.nav_games)
        main.tapGame(game)
        main.waitFor<LevelSelectionFragment>().tap(level.toString())
        return main.waitFor()
    }

    @Test
    fun gamesTabShowsThreeCategoriesAndAGameOpensItsLevels() {
        val main = start()
        main.tab(R.id.nav_games)
        val pager = main.waitFor<GamesTabFragment>().requireView().pager()!!
        val adapter = pager.adapter as GamePagerFragmentAdapter
        // Titles are compared in adapter order, so reordering the categories fails this check.
        assertEquals(listOf("Universal", "Tactics", "Calculations"), (0 until adapter.count).map { adapter.getPageTitle(it).toString() })
        // Each page must be selected and idled before its fragment's view can be read, so the
        // texts are gathered page by page.
        val games = (0 until adapter.count).map { page -> pager.currentItem = page; idle(); adapter.getItem(page).requireView().texts() }
        assertTrue(games[0].containsAll(listOf("Flight Control", "Cabin Fever")))
        assertTrue(games[1].containsAll(listOf("Tactics Frenzy", "Juiced Up", "Raja's Riddle: Mates", "Raja's Riddle: Motifs", "Trail Blazer")))
        // Weekly Puzzle Challenge must not appear on any category page.
        assertTrue(games[2].contains("Mind Mirage") && games.none { it.contains("Weekly Puzzle Challenge") })
        main.tapGame("Cabin Fever")
        main.waitFor<LevelSelectionFragment>().tap("1")
        val intro = main.waitFor<GameIntroFragment>()
        // By this assertion, Cabin Fever's game id is 15.
        assertEquals(15 to 1, intro.getGameId().id to intro.getLevel())
    }

    @Test
    fun gameIntroShowsGoalAndBestScoreItsInfoTheSkillsAndStartLaunchesTheLevel() {
        val main = start()
        val intro = openLevel(main, "Flight Control", 1)
        val shown = intro.requireView().texts()
        // The intro of an unplayed level shows the goal and a best score of 0.
        assertTrue(shown.toString(), shown.containsAll(listOf("Finish the level.", "BEST SCORE 0")))
        intro.clickedOnInfoButton()
        val skills = main.waitFor<GameInfoFragment>().requireView().texts()
        assertTrue(skills.toString(), skills.containsAll(listOf("Board vision", "Focus")))
        // Back from the info screen returns to the same intro, which is looked up again before
        // Play is tapped.
        main.onBackPressed()
        main.waitFor<GameIntroFragment>().tap("Play")
        main.waitFor<UnityGamePlayerFragment>()
        // Exactly one GameSetup must reach the game; single() also fails if a second one was sent.
        // Flight Control level 1 travels as gameId 11, level 1.
        val setup = main.toUnity().single { it.type == UniKot.GameSetup }
        assertTrue(setup.data, setup.data.contains("\"gameId\":11") && setup.data.contains("\"level\":1"))
    }

    /**
     * A score of 750 with one TimedGame bonus of 20 and one solved attempt. A win with this report
     * is expected to store a best score of 770, which is 750 plus the 20 bonus, and 2 stars.
     */
    private fun report(result: GameResult, tasks: Int) = Gson().toJson(GameScoreReport(listOf(BonusScore(20, BonusScoreType.TimedGame)),
        750, result, tasks, listOf(PuzzleSolvingAttempt("p1", true, 3.5f)), ""))

    // Flight Control level 1 from the Games tab, up to the game running.
    private fun play(main: MainActivity): UnityGamePlayerFragment {
        openLevel(main, "Flight Control", 1).tap("Play")
        return main.waitFor<UnityGamePlayerFragment>().also {
            // GameReady comes first and is given 15 idles before GameReallyReady, so the app
            // handles the two steps one after the other, as a loading game sends them.
            main.fromUnity(UniKot.GameReady)
            repeat(15) { idle() }
            main.fromUnity(UniKot.GameReallyReady)
        }
    }

    private fun MainActivity.finish(result: GameResult, tasks: Int): GameSummaryFragment {
        // The score report must arrive before PromptSummary, so the summary has results to show
        // when it opens.
        fromUnity(UniKot.ScoreReport, report(result, tasks))
        fromUnity(UniKot.PromptSummary)
        // A summary played again from comes back first, hidden, as the game is popped; the new one follows Unity's pause.
        return waitFor { !it.hideSummary.item }
    }

    // As the sign-in screen does after the server accepts the password.
    private fun signIn(main: MainActivity) {
        val email = "player@example.com"
        val users = UserService()
        // Registers through UserService against the running backend. The server then knows the
        // user, and the login that follows can return the session saved below; content!! fails the
        // test if login returns none.
        users.register(RegisterBody(email, email, "secret1", "Player1", "NO", null, "m", wantsToBeOnEmailList = false))
        main.sessionTracker.saveUser(users.login(email, "secret1").content!!, email, "secret1")
    }

    private fun answerAlert(message: String) {
        // Idles up to 20 times until some alert exists. It then checks the alert's message,
        // presses its positive button and idles once.
        repeat(20) { if (ShadowAlertDialog.getLatestAlertDialog() == null) idle() }
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(message, shadowOf(alert).message.toString())
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun aLevelPlaysOnUnityPausesAndTheOverlaysRestartCostsANonMemberALife() {
        val main = start()
        val player = play(main)
        // Back during play asks to pause the game; the overlay itself opens only when the game
        // answers with ShowQuitRestart.
        main.onBackPressed()
        main.fromUnity(UniKot.ShowQuitRestart, Gson().toJson(UniKotQuitRestart(isRestart = true, overrideScreen = false)))
        player.tap("Keep playing")
        // Keep playing sends the game a GameSaveToken carrying the game id and level.
        assertEquals("{\"gameId\":11,\"level\":1}", UnityPlayer.sentMessages.single { it.second == "GameSaveToken" }.third)
        idle(500)
        main.fromUnity(UniKot.ShowQuitRestart, Gson().toJson(UniKotQuitRestart(isRestart = true, overrideScreen = false)))
        player.tap("RESTART")
        // The restart costs a life and records a Loss row. From 5 lives this leaves 4; the
        // lost-all-lives test matches this, since losing 4 lives and then one failed game leaves
        // 0.
        assertEquals(4, main.lives.lives)
        assertEquals(listOf(ResultProtocol.Loss.value), main.sqliteManager.select<InfraGameResult>()!!.map { it.result })
        // The full ordered list the game received for setup, start, pause and restart. Limbo
        // packages are filtered out, so only these steps are compared.
        assertEquals(listOf(UniKot.SoundSetup, UniKot.GameSetup, UniKot.GameStart, UniKot.GamePause, UniKot.RestartGame),
            main.toUnity().map { it.type }.filter { it != UniKot.Limbo })
        main.fromUnity(UniKot.GameReallyReady)
        val summary = main.finish(GameResult.Success, 75)
        assertTrue(summary.requireView().texts().toString(), summary.requireView().texts().contains("You reached 75!"))
        // After the summary opens, the last package sent to the game is Limbo.
        assertEquals(UniKot.Limbo, main.toUnity().last().type)
    }

    @Test
    fun aWinShowsItsStarsAndScoreIsSavedAndSentWithItsPuzzleAttemptsAndPlaysAgain() {
        val main = start().also { signIn(it) }
        play(main)
        val summary = main.finish(GameResult.Success, 75)
        val level = main.games.getGame(GameIdentifier.FlightControl).getLevel(1)!!.data
        assertEquals(2 to 770, level.starRating to level.bestScore)
        // Polls up to 30 idles until every stored puzzle batch is marked submitted; a signed-in
        // user is needed for it to be sent.
        repeat(30) { if (main.sqliteManager.select<PuzzleBatch>()!!.any { !it.submitted }) idle() }
        assertTrue(main.sqliteManager.select<PuzzleBatch>()!!.single().submitted)
        // Reads back what the server stored for this user, proving the level result was uploaded
        // and not just saved locally.
        val sent = JsonParser.parseString(URL("${backend.url}/api/game/levels?userId=${main.sessionTracker.user!!.id}").readText())
            .asJsonObject["gameLevels"].asJsonArray.single().asJsonObject
        assertEquals(listOf(11, 1, 2, 770), listOf("gameId", "level", "starRating", "bestScore").map { sent[it].asInt })
        // The log is cleared so that exactly one new GameSetup proves that Play again relaunched
        // the level once.
        UnityPlayer.sentMessages.clear()
        summary.playAgain()
        main.waitFor<UnityGamePlayerFragment>()
        assertEquals(1, main.toUnity().count { it.type == UniKot.GameSetup })
    }

    @Test
    fun aLossWithTheLastLifeOpensLostAllLivesWhoseRefillEndsUnpaid() {
        val main = start()
        // From 5 lives this leaves 1, so the failed game takes the last one.
        main.lives.loseLives(4)
        play(main)
        main.finish(GameResult.Failed, 10)
        assertEquals(false to 0, main.lives.canPlay to main.lives.lives)
        // The lost-all-lives screen opens only after the summary, so the test idles first.
        repeat(35) { idle() }
        val lostAll = main.waitFor<LostAllLivesFragment>()
        // No billing on this device: the purchase ends unpaid, with no "full lives" alert.
        lostAll.purchaseLivesRefill()
        repeat(10) { idle() }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(false to 0, main.lives.canPlay to main.lives.lives)
    }

    @Test
    fun tacticsFrenzyAsksNonMembersToJoinAndRunsForASignedInMember() {
        // What the media framework knows of each sound file the app opens.
        val opened = mutableListOf<DataSource>()
        // Records every file the media player opens and reports each as 1000 ms long, so that
        // playback can start.
        ShadowMediaPlayer.setMediaInfoProvider { opened += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        val main = start()
        main.tab(R.id.nav_games)
        main.tapGame("Tactics Frenzy")
        // A non-member tapping Tactics Frenzy first gets the membership alert. Confirming it opens
        // ExploreMembershipFragment.
        answerAlert("You need a membership for using Tactics Frenzy train-mode.")
        main.waitFor<ExploreMembershipFragment>()
        main.onBackPressed()
        signIn(main)
        // The membership is set directly on the session after sign-in, without a purchase.
        main.sessionTracker.hackSetTemporaryMembership(true)
        main.tapGame("Tactics Frenzy")
        val game = main.waitFor<TacticsFrenzyFragment>()
        val web = shadowOf(game.requireView().web()!!)
        assertEquals("https://game.example/en/tactics-frenzy-tmjhdn", web.lastLoadedUrl)
        // The page talks to the app through the JavaScript interface registered as
        // androidInterface.
        val page = web.getJavascriptInterface("androidInterface") as OnJson
        // Called from another thread because WebView calls JavaScript-interface methods on a
        // background thread, not the main one; the idle then runs what the app scheduled.
        Thread { page.sendJson("""{"music":true,"sound":true,"route":2,"filename":"correct","loaded":true}""") }.apply { start(); join() }
        idle()
        assertTrue(game.requireView().web()!!.isShown)
        // Once the page reports it is loaded, the app sends it the session token and membership
        // flag through a dispatched app-message event.
        assertEquals("window.dispatchEvent(new CustomEvent('app-message',{ detail: {app: 'trainer', token: '${main.sessionTracker.authToken}', isMember: true}}))",
            web.lastEvaluatedJavascript)
        assertTrue(game.audioState.music && game.audioState.sound)
        assertEquals(2, opened.size) // the timed game's music and the "correct" sound
        // An error from the page is told in an alert that its button closes.
        Thread { page.sendJson("""{"error":"could not load the puzzles"}""") }.apply { start(); join() }
        idle()
        answerAlert(main.getString(R.string.TacticsFrenzyLoadError))
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun theNewGamePopUpShowsOnceToANonMemberAndLeadsToTacticsFrenzy() {
        val main = start(popUpSeen = false)
        val popUp = main.waitFor<NewGameTacticsFrenzyFragment>()
        // Showing the pop-up counts one view, and no other pop-up is left waiting.
        assertEquals(1L, PopupManager().getCount(PopUp.ScreenTacticsFrenzyNewPopUp))
        assertEquals(null, PopupManager().findFirstPopUpIfAny())
        popUp.tap("OK")
        answerAlert("You need a membership for using Tactics Frenzy train-mode.")
        main.waitFor<ExploreMembershipFragment>()
    }

    @Test
    fun aResultTheServerMissedIsSentAtTheNextStart() {
        val main = start().also { signIn(it) }
        play(main)
        // With the server down, the finished game's result stays in sqlite unsubmitted, as
        // asserted after 20 idles.
        backend.stop()
        main.finish(GameResult.Success, 75)
        repeat(20) { idle() }
        assertFalse(main.sqliteManager.select<InfraGameResult>()!!.single().submitted)
        backend = server.TrainerServer.startForApp()
        // A second activity on the restarted server must find the stored result and send it,
        // within 50 idles. The server is queried with the first activity's user id.
        val next = start()
        repeat(50) { if (!next.sqliteManager.select<InfraGameResult>()!!.single().submitted) idle() }
        val sent = JsonParser.parseString(URL("${backend.url}/api/game/levels?userId=${main.sessionTracker.user!!.id}").readText())
        assertEquals(2, sent.asJsonObject["gameLevels"].asJsonArray.single().asJsonObject["starRating"].asInt)
    }

    @Test
    fun levelsOpenAtOneAndWhereStarredAndForMembersAlsoAfterAStarredOne() {
        val main = start()
        // Stars earned on level 3 elsewhere, in the course.
        main.games.completeLevel(GameIdentifier.FlightControl, 3, ResultProtocol.Win.value, 1, 500)
        main.tab(R.id.nav_games)
        main.tapGame("Flight Control")
        val levels = main.waitFor<LevelSelectionFragment>()
        // Opens a level, checks the intro is for that level, then returns to the same level list
        // for the next check.
        fun open(level: Int) { levels.clickLevel(level); assertEquals(level, main.waitFor<GameIntroFragment>().getLevel()); main.onBackPressed(); idle() }
        open(1)
        open(3)
        // Level 4 follows starred level 3, but a non-member is sent to PushMembershipFragment
        // instead.
        levels.clickLevel(4)
        main.waitFor<PushMembershipFragment>()
        main.onBackPressed()
        main.sessionTracker.hackSetTemporaryMembership(true)
        open(4)
        levels.clickLevel(5)
        // Even a member cannot open level 5, since level 4 has no stars.
        answerAlert("Finish the previous level to unlock this one.")
    }

    @Test
    fun skippingALevelIsForMembersAfterThreeTriesAndThenWaitsADay() {
        val main = start()
        play(main)
        var summary = main.finish(GameResult.Failed, 10)
        // The first skip, as a non-member, goes to PushMembershipFragment; back returns to this
        // summary.
        summary.skipLevel()
        main.waitFor<PushMembershipFragment>()
        main.onBackPressed()
        main.sessionTracker.hackSetTemporaryMembership(true)
        // As a member after a single try, skipping is refused with an alert.
        summary.skipLevel()
        answerAlert("Try the level a few more times first.")
        // Two more tries lost, as the game records them; the third summary allows the skip.
        main.games.completeLevel(GameIdentifier.FlightControl, 1, ResultProtocol.Loss.value, 0, 0)
        summary.playAgain()
        main.waitFor<UnityGamePlayerFragment>()
        main.fromUnity(UniKot.GameReallyReady)
        summary = main.finish(GameResult.Failed, 10)
        // The third lost try allows the skip, which completes level 1 with 1 star.
        summary.skipLevel()
        val level = main.games.getGame(GameIdentifier.FlightControl).getLevel(1)!!.data
        assertEquals(true to 1, level.completed to level.starRating)
        // Back on the levels, scrolled on to the next one.
        main.waitFor<LevelSelectionFragment>().clickLevel(1)
        main.waitFor<GameIntroFragment>().tap("Play")
        main.waitFor<UnityGamePlayerFragment>()
        main.fromUnity(UniKot.GameReallyReady)
        // A skip right after the previous one is refused by the "skipped recently" alert.
        main.finish(GameResult.Failed, 10).skipLevel()
        answerAlert("You skipped a level recently. Try again later.")
    }

    /**
     * Same depth-first pattern, returning the first WebView, which holds the Tactics Frenzy page.
     */
    private fun View.web(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).web() } }
}
