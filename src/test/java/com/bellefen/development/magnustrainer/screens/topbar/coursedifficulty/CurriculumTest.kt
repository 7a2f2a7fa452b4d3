/*
 * Launches the app as a returning user against a local trainer server and checks the Train tab's
 * Basics page. It checks which circles are open, that tapping a locked one only warns, and that
 * winning a circle's games opens the next circle and moves on to the next difficulty. Circles are
 * found from their label text, taken from courseManager, through the layout rule that puts each
 * label below its circle. Wins are recorded through completeLevel for every game of a collection,
 * as the game summary stores them. CircleViewModel is also tested on its own copies, with and
 * without a school licence.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.allViews
import com.bellefen.development.magnustrainer.idle
import com.bellefen.development.magnustrainer.launchAsReturningUser
import com.bellefen.development.magnustrainer.infrastructure.ResultProtocol
import com.bellefen.development.magnustrainer.models.CompletedProtocol
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.GameCollectionModel
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.shared.ElevatedImageView
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionFragment
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionOnboardingView
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerAdapter
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerView
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionViewType
import com.bellefen.development.magnustrainer.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer

/** The Train tab: circles of the course by difficulty, and the session a circle opens. */
@RunWith(RobolectricTestRunner::class)
class CurriculumTest {
    private lateinit var backend: server.TrainerServer

    @Before fun setUp() { ShadowChoreographer.setPaused(true); backend = server.TrainerServer.startForApp() }

    @After fun tearDown() { backend.stop(); stopKoin() }

    /**
     * Each of the up to 100 tries returns straight from the function when a resumed fragment is
     * found. This early return works because the function is inline. Unlike the shared helper, no
     * view is required.
     */
    private inline fun <reified F : Fragment> MainActivity.waitFor(): F {
        repeat(100) {
            supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.isResumed }?.let { return it }
            idle()
        }
        throw AssertionError("${F::class.java.simpleName} never showed; shown: ${supportFragmentManager.fragments}")
    }

    /**
     * Each difficulty page is a child of the course tab. The Basics page is picked by its
     * "difficulty" argument.
     */
    private fun MainActivity.basics() = courseTab.childFragmentManager.fragments.filterIsInstance<CourseDifficultyTabFragment>()
        .first { it.requireArguments().getSerializable("difficulty") == CurriculumDifficulty.Basics }

    // A circle's label, and the circle it sits below.
    private fun MainActivity.circle(title: String): Pair<TextView, ViewGroup> {
        val root = basics().requireView()
        // The label shows the collection's sessionTitle, not its title.
        val name = courseManager.getGameCollectionByTitle(title)!!.sessionTitle
        val label = root.views<TextView>().first { it !is Button && it.text == name }
        // The label's parent has a RelativeLayout BELOW rule, which holds the id of the circle it
        // sits below. That id finds the circle in the root.
        val below = ((label.parent as View).layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.BELOW]
        return label to root.findViewById<ViewGroup>(below)!!
    }

    /**
     * An open circle draws its label in white, so the text colour tells open from locked.
     */
    private fun MainActivity.isOpen(title: String) =
        circle(title).first.currentTextColor == ContextCompat.getColor(this, R.color.white)

    private fun MainActivity.tap(title: String) {
        // The tap target is the circle's one Button child.
        val overlay = circle(title).second.children.filterIsInstance<Button>().single()
        // Only an ACTION_UP is sent, and the circle reacts to it.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0f, 0f, 0))
        idle()
    }

    // Each game of the collection won, as the game summary stores a result.
    private fun MainActivity.win(title: String) = courseManager.getGameCollectionByTitle(title)!!.gameLevels
        .forEach { games.completeLevel(it.id, it.lvl, ResultProtocol.Win.value, 3, 100) }

    @Test
    fun curriculumOpensEachCircleAfterThePreviousAndMovesToTheNextDifficulty() {
        val main = launchAsReturningUser()
        val pager = main.courseTab.requireView().views<ViewPager>().first()
        // The pager holds one page for each of the four difficulties.
        assertEquals(4, pager.adapter!!.count)
        assertTrue(main.isOpen("Rook"))
        assertFalse(main.isOpen("Bishop"))
        main.tap("Bishop")
        // A locked circle shows the locked warning and opens no session.
        assertEquals(main.getString(R.string.LockedOverlayHelper), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertTrue(main.supportFragmentManager.fragments.none { it is SessionFragment })

        main.win("Rook")
        idle()
        assertTrue(main.isOpen("Bishop"))
        assertFalse(main.isOpen("Knight"))
        // The button takes no click in its first second, which a device's clock is long past.
        idle(1000)
        main.basics().requireView().findViewById<View>(R.id.course_next_difficulty_button)!!.performClick()
        idle()
        // The next-difficulty button moves the pager to Easy's position.
        assertEquals(CurriculumDifficulty.Easy.getPosition(), pager.currentItem)
        main.tap("Bishop")
        main.waitFor<SessionFragment>()
    }

    @Test
    fun circleOpensTheNextOnceItsGamesAreWonOrWithASchoolLicence() {
        val main = launchAsReturningUser()
        // New models are built from each collection's title, course and levels, so the view models
        // below work on their own instances.
        val copy = { title: String -> main.courseManager.getGameCollectionByTitle(title)!!.let { GameCollectionModel(it.title, it.course, it.gameLevels) } }
        val (rook, bishop, knight, checkmate) = listOf("Rook", "Bishop", "Knight", "Checkmate").map(copy)
        // Bound to its completion as the circle's view binds it.
        val circle = CircleViewModel(rook, bishop, CirclePosition.Center, false).apply { onCompletion { _, _ -> } }
        // Rook is opened, as the Train tab opens the first circle.
        rook.isOpen.set(true to CompletedProtocol.Init)
        assertFalse(circle.isCompleted() || bishop.isOpen.get().first)
        main.win("Rook")
        // Winning Rook completes this circle and opens Bishop.
        assertTrue(circle.isCompleted() && bishop.isOpen.get().first)
        // A school licence counts an unplayed circle as open and completed, so the next one opens.
        val licensed = CircleViewModel(knight, checkmate, CirclePosition.Center, true)
        // Knight was never played, yet with the licence it counts as open and completed, and
        // Checkmate opens.
        assertTrue(licensed.isOpen() && licensed.isCompleted() && checkmate.isOpen.get().first)
    }

    @Test
    fun secondSessionCardsOpenLessonAndGameAndItsCompletionOffersMembership() {
        val main = launchAsReturningUser()
        main.win("Rook")
        idle()
        main.tap("Bishop")
        val session = main.waitFor<SessionFragment>()
        // The session's list view lives under the fragment's ui.
        val list = session.ui.views<SessionRecyclerView>().single()
        val adapter = list.adapter as SessionRecyclerAdapter
        // Bishop: a game with lesson 19, two games, and for a guest the login card.
        assertEquals(listOf(SessionViewType.ITEM_THEORY, SessionViewType.ITEM_GAME_THEORY, SessionViewType.ITEM_GAME,
            SessionViewType.ITEM_GAME, SessionViewType.ITEM_COMPLETION).map { it.id },
            (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        // The completion slot creates a SessionOnboardingView, the login card a guest sees.
        assertTrue(adapter.onCreateViewHolder(list, SessionViewType.ITEM_COMPLETION.id).itemView is SessionOnboardingView)

        // Scrolling binds position i. The wait of up to 50 idles lets the card's images load. The
        // first view with a click listener is taken as the card's tap target.
        val card = { i: Int ->
            list.scrollToPosition(i)
            repeat(5) { idle() }
            val view = list.findViewHolderForAdapterPosition(i)!!.itemView
            // A game card expands its image, which loads in the background.
            repeat(50) { if (view.views<ElevatedImageView>().any { it.drawable == null }) idle() }
            view.allViews().first { it.hasOnClickListeners() }
        }
        card(0).performClick()
        // The first card opens the theory intro for document 19.
        assertEquals(19, main.waitFor<TheoryIntroFragment>().documentId)
        main.onBackPressed()
        repeat(5) { idle() }

        card(1).performClick()
        main.waitFor<GameIntroFragment>()
        // Winning Bishop while its game intro is shown completes the second session.
        main.win("Bishop")
        main.onBackPressed()
        // Going back after that completion brings up the membership offer of the second-session
        // type.
        val offer = main.waitFor<PushMembershipFragment>()
        assertEquals(PushMembershipFragmentType.AfterCompletingOnboardingOrSecondSession,
            offer.requireArguments().getSerializable(PushMembershipFragment.PushMembershipFragmentTypeKey))
    }
}
