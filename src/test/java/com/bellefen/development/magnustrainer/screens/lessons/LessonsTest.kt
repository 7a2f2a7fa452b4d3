/*
 * Drives the Study tab in a Robolectric MainActivity backed by the local TrainerServer: the lesson
 * lists with their locked, new and completed marks, reading a lesson through to its outro, and the
 * intro and reader audio players. Below the tests sit helpers shared with LessonRulesTest.
 * openLessons starts the app as a returning user on the Lessons tab, and waitFor polls the
 * fragment manager while idling. bridge calls the reader's page entry points from another thread,
 * the tab and row helpers read lists through their adapters, and field reaches private player
 * state by reflection.
 */
package com.bellefen.development.magnustrainer.screens.lessons

import android.view.View
import android.webkit.WebView
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.bellefen.development.cocoui.AudioState
import com.bellefen.development.cocoui.LessonPage
import com.bellefen.development.cocoui.PlayerManager
import com.bellefen.development.cocoui.PlayerManagerState
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.idle
import com.bellefen.development.magnustrainer.infrastructure.PopUp
import com.bellefen.development.magnustrainer.infrastructure.PopupManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryResult
import com.bellefen.development.magnustrainer.networkUpAndUnityParked
import com.bellefen.development.magnustrainer.returningUser
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonsTabFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.bellefen.development.magnustrainer.screens.theoryoutro.TheoryOutroFragment
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonCategoryTabFragment
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import com.bellefen.development.magnustrainer.views
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The Study tab: lesson lists with their marks, reading a lesson and its audio; the completed mark shows after reading. Filters and search: LessonRulesTest. */
@RunWith(RobolectricTestRunner::class)
class LessonsTest {
    private lateinit var backend: server.TrainerServer

    @Before fun setUp() { ShadowChoreographer.setPaused(true); backend = server.TrainerServer.startForApp() }

    @After fun tearDown() { backend.stop(); stopKoin() }

    @Test
    fun lessonsTabShowsForYouAndCategoriesWithLockedAndNewMarks() {
        // A table of contents fetched today in which "The opposition" (members only) was just added.
        val app = RuntimeEnvironment.getApplication()
        // Only the exact timestamp text is swapped; if the asset's formatting differs, replace
        // changes nothing and the test runs on the asset's own timestamp.
        val toc = app.assets.open("en-theorystructure.json").reader().readText()
            .replace("\"timestamp\": 1704672000000.0", "\"timestamp\": ${System.currentTimeMillis()}.0")
        // The edited copy is written before openLessons builds the activity, so the lists below
        // are built after it.
        Utils.writeJson(app, "en-theorystructure.json", toc)
        val (_, lessons) = openLessons()
        val forYou = lessons.shownTab()
        // For you lists only 71, the lesson marked as just added.
        assertEquals(listOf(71), forYou.lessons().map { it.id })
        val endgame = lessons.selectTab("Endgame").lessons()
        // Each lesson maps to locked, new and completed: 70 is open, 71 is locked and new, and
        // neither is completed yet.
        assertEquals(listOf(70 to Triple(false, false, false), 71 to Triple(true, true, false)),
            endgame.map { it.id to Triple(it.locked, it.isNew, it.isCompleted) })
        assertTrue(lessons.selectTab("Universal").lessons().none { it.locked })
    }

    @Test
    fun readingALessonSavesItsCompletionAndEndsInTheOutro() {
        val (main, lessons) = openLessons()
        val universal = lessons.selectTab("Universal")
        // read takes the whole path from the list row to the outro and is called twice, so the
        // second call sees the completion the first one saved.
        fun read(): TheoryOutroFragment {
            universal.open(54)
            val intro = main.waitFor<TheoryIntroFragment>()
            repeat(5) { idle() }
            intro.startLesson()
            val reader = main.waitFor<TheoryDocumentFragment>()
            repeat(5) { idle() }
            // Lesson 54 is free, so the reader has no preview limit.
            assertEquals(0, reader.getPreviewPages())
            // The page asks for the lesson, handed over from the bundled database.
            bridge { reader.giveMeTheDocumentJsonPlease() }
            val webView = reader.requireView().findViewById<WebView>(R.id.theoryWebView)!!
            // The JSON handed to the page is checked only by a lesson title it must contain.
            assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\"How the king moves\""))
            bridge { reader.setPageNumber(1, 4) }
            bridge { reader.setPageNumber(4, 4) }
            // Pages are reported as 1 of 4, then 4 of 4, then outro(4), the order a reader
            // reaching the end produces.
            bridge { reader.outro(4) }
            // The fragment type for waitFor is inferred from read's return type.
            return main.waitFor()
        }
        read().endLesson()
        repeat(5) { idle() }
        // Continue leaves the lesson for the Lessons tab it was opened from.
        assertTrue(main.supportFragmentManager.fragments.none { it is TheoryOutroFragment || it is TheoryDocumentFragment })
        assertTrue(lessons.isResumed && lessons.requireView().isShown)
        // single() demands exactly one saved result, so one read must store one row: lesson 54, 4
        // pages, category 1.
        val saved = main.theoryManager.sqliteManager.select<TheoryResult>()!!.single()
        assertEquals(listOf(54, 4, 1), listOf(saved.id, saved.totalPages, saved.categoryId))
        assertTrue(saved.completed)
        assertTrue(universal.lessons().first { it.id == 54 }.isCompleted)
        // Once completed, 54 is what For you lists.
        assertEquals(listOf(54), lessons.selectTab("For you").lessons().map { it.id })
        // Read again, the outro knows it was already completed; Back to lesson returns to the reader.
        val outro = read()
        // wasAlreadyCompleted reaches the outro through its arguments, true because the first read
        // saved the result.
        assertTrue(outro.requireArguments().getBoolean("wasAlreadyCompleted"))
        outro.backToLesson()
        repeat(5) { idle() }
        assertTrue(main.supportFragmentManager.fragments.none { it is TheoryOutroFragment })
        // Back to lesson removes only the outro, leaving the reader on top.
        assertTrue(main.supportFragmentManager.fragments.last() is TheoryDocumentFragment)
    }

    @Test
    fun audioFollowsPlayPauseAndPageChanges() {
        val (main, lessons) = openLessons()
        lessons.selectTab("Universal").open(54)
        val intro = main.waitFor<TheoryIntroFragment>()
        // playerManager is a lazy delegate, so its backing field is named with the $delegate
        // suffix and the Lazy is unwrapped to get the player.
        val introPlayer = (intro.field("playerManager\$delegate") as Lazy<*>).value as PlayerManager
        // The intro starts on the lesson's first sound; the button pauses and plays it.
        assertEquals(AudioState.Playing, introPlayer.audioState.value)
        intro.audioButtonClick()
        assertEquals(AudioState.Paused, introPlayer.audioState.value)
        // The intro's source is page 0 of lesson 54.
        assertEquals("https://res.cloudinary.com/sample-cloud/video/upload/audio/lessons/54/Page_0.mp3", introPlayer.source())
        intro.audioButtonClick()
        assertEquals(AudioState.Playing, introPlayer.audioState.value)
        intro.startLesson()
        val reader = main.waitFor<TheoryDocumentFragment>()
        // Leaving the intro released its player.
        assertEquals(null, introPlayer.source())
        val readerPlayer = (reader.field("playerManager\$delegate") as Lazy<*>).value as PlayerManager
        // Reporting page 2 of 4 moves the reader's player to LessonPage(54, 2) and its Page_2
        // file.
        bridge { reader.setPageNumber(2, 4) }
        idle()
        assertEquals(LessonPage(54, 2), (readerPlayer.field("state") as PlayerManagerState).lessonPage)
        assertTrue(readerPlayer.source()!!.endsWith("/54/Page_2.mp3"))
        reader.audioButtonClick()
        assertEquals(AudioState.Paused, readerPlayer.audioState.value)
    }
}

// Helpers, shared with LessonRulesTest

internal fun openLessons(): Pair<MainActivity, LessonsTabFragment> {
    // An earlier run that went through onboarding and saw the pop-up.
    returningUser()
    PopupManager().didSee(PopUp.ScreenTacticsFrenzyNewPopUp)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().networkUpAndUnityParked()
    // The bottom-navigation click opens the Lessons tab; waitFor then polls for its fragment, and
    // five idles let its lists fill.
    main.findViewById<View>(R.id.nav_lessons)!!.performClick()
    return main to main.waitFor<LessonsTabFragment>().also { repeat(5) { idle() } }
}

// The page calls the bridge on a WebView thread, not the main one.
internal fun bridge(call: () -> Unit) { Thread { call() }.apply { start(); join() }; idle() }

/**
 * Up to 100 times, returns the last attached fragment of type F as soon as one exists and
 * otherwise idles once; reified F lets the type be checked at run time, and the failure lists the
 * fragments that were present.
 */
internal inline fun <reified F : Fragment> MainActivity.waitFor(): F {
    repeat(100) {
        supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()?.let { return it }
        idle()
    }
    throw AssertionError("${F::class.java.simpleName} never showed; shown: ${supportFragmentManager.fragments}")
}

/**
 * The tab is matched by its exact text and first throws if none matches; three idles let the pager
 * switch before shownTab reads it.
 */
internal fun LessonsTabFragment.selectTab(title: String): LessonCategoryTabFragment {
    val tabs = requireView().findViewById<TabLayout>(R.id.lessons_tab_layout)!!
    (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
    repeat(3) { idle() }
    return shownTab()
}

internal fun LessonsTabFragment.shownTab(): LessonCategoryTabFragment {
    val pager = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.lessons_tab_view_pager)!!
    // The current page's fragment is reached through the pager adapter's instantiateItem, and the
    // cast fails if that page is not a LessonCategoryTabFragment.
    return pager.adapter!!.instantiateItem(pager, pager.currentItem) as LessonCategoryTabFragment
}

// Every row as the list builds it: chapter headers and lessons, marks worked out by the row.
internal fun LessonCategoryTabFragment.rows(): List<Any> {
    val list = requireView().views<ListView>().single()
    // rowView is called only so the row works out its marks; the built view is dropped.
    return (0 until list.adapter.count).map { rowView(it); list.adapter.getItem(it) }
}

/**
 * Chapter headers are dropped by keeping only TheoryModel items.
 */
internal fun LessonCategoryTabFragment.lessons() = rows().filterIsInstance<TheoryModel>()

internal fun LessonCategoryTabFragment.rowView(position: Int): View {
    val list = requireView().views<ListView>().single()
    return list.adapter.getView(position, null, list)
}

internal fun LessonCategoryTabFragment.open(id: Int) {
    val list = requireView().views<ListView>().single()
    // An id not in the list gives position -1.
    val position = rows().indexOfFirst { (it as? TheoryModel)?.id == id }
    list.performItemClick(null, position, position.toLong())
}

/**
 * getDeclaredField finds only fields declared on the object's own class, not inherited ones, and
 * the field is made accessible before it is read.
 */
internal fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

/**
 * Gives the URI of the player's current media item, or null when the player field is null or
 * nothing is loaded.
 */
internal fun PlayerManager.source() =
    (field("player") as SimpleExoPlayer?)?.currentMediaItem?.playbackProperties?.uri?.toString()
