/*
 * Checks the lesson rules against a running MainActivity backed by the local TrainerServer: which
 * lessons are locked, how filters, sort and search narrow the lists, and where a locked lesson's
 * preview stops. Each test opens the Lessons tab through the shared openLessons helper. It then
 * drives the real fragments by clicking views found by drawable or text, and waits for them with
 * waitFor and idle. The server and Koin are stopped after each test so no state carries into the
 * next.
 */
package com.bellefen.development.magnustrainer.screens.lessons

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.allViews
import com.bellefen.development.magnustrainer.idle
import com.bellefen.development.magnustrainer.infrastructure.AugmentedTheoryModel
import com.bellefen.development.magnustrainer.infrastructure.Filter
import com.bellefen.development.magnustrainer.infrastructure.FilterType
import com.bellefen.development.magnustrainer.screens.lessons.lessonsfiltersearch.FilterOptionsFragment
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch.LessonSearchFragment
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.bellefen.development.magnustrainer.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer

/** Filters and search through their screens, and the rules the Study tab rests on: the lesson lock, each filter and the sort, search matching, the preview limit. */
@RunWith(RobolectricTestRunner::class)
class LessonRulesTest {
    private lateinit var backend: server.TrainerServer

    /**
     * The Choreographer is paused before the activity starts, so frames advance only when a test
     * idles, which is why clicks are followed by repeated idle calls.
     */
    @Before fun setUp() { ShadowChoreographer.setPaused(true); backend = server.TrainerServer.startForApp() }

    @After fun tearDown() { backend.stop(); stopKoin() }

    @Test
    fun lessonIsLockedUnlessFreeRulesOfChessReachedByPlayOrMember() {
        val main = openLessons().first
        val tm = main.theoryManager
        // The !! makes an id missing from the table of contents fail the test rather than read as
        // unlocked.
        fun locked(id: Int) = tm.isLessonLocked(tm.getTheoryModel(id)!!)
        assertEquals(false, locked(70))
        // The rules of chess stay open even when not free.
        assertEquals(false, tm.isLessonLocked(tm.getTheoryModel(54)!!.copy(free = false)))
        assertEquals(true, locked(71))
        // Unlockable: open once its course level (game 21, level 1) is reached by play.
        assertEquals(true, locked(31))
        main.courseManager.games.skip(21, 1, null)
        assertEquals(false, locked(31))
        // Lesson 71 is members-only, so the level skip left it locked and only the membership flag
        // opens it.
        main.sessionTracker.hackSetTemporaryMembership(true)
        assertEquals(false, locked(71))
    }

    @Test
    fun eachFilterAndTheSortChangeTheLessons() {
        val (main, lessons) = openLessons()
        val tm = main.theoryManager
        tm.saveLesson(30, 4, 2, 5)
        tm.saveLesson(31, 4, 5, 5, true)
        // Through the filter screen: difficulty medium, then the apply button.
        val tactics = lessons.selectTab("Tactics")
        // The filter button has no id lookup here: it is the first enabled, clickable view that
        // contains an ImageView drawn from ic_filter_default.
        lessons.requireView().allViews().first { it.isEnabled && it.hasOnClickListeners() && it.allViews().any { v ->
            (v as? ImageView)?.drawable?.let { d -> shadowOf(d).createdFromResId } == R.drawable.ic_filter_default } }.performClick()
        val filters = main.waitFor<FilterOptionsFragment>()
        // Position 4 of the filter screen's list is the medium-difficulty row, so reordering that
        // list changes which filter this picks.
        filters.requireView().views<ListView>().first().performItemClick(null, 4, 4L)
        filters.requireView().allViews().first { (it as? TextView)?.text == main.getString(R.string.FilterApplyFilters) && it.hasOnClickListeners() }.performClick()
        // Five idle passes let the filter screen close, the filter apply and the Tactics list
        // rebuild before it is read.
        repeat(5) { idle() }
        assertEquals(listOf(31, 32), tactics.lessons().map { it.id })
        // The chip of the active filter, on the list's first row, takes it off again.
        tactics.rowView(0).allViews().first { it.hasOnClickListeners() }.performClick()
        repeat(5) { idle() }
        assertEquals(listOf(30, 31, 32), tactics.lessons().map { it.id })
        // The other filters, each group left at its default otherwise, as the filter screen sends them.
        fun shown(category: String, vararg on: Filter): List<Int> {
            // For each FilterType the filters passed for it are kept, and a type with none falls
            // back to its defaultFilter, so shown("Universal") with no filters sends only
            // defaults.
            val chosen = FilterType.values().flatMap { t -> on.filter { it.filterType == t }.ifEmpty { listOf(t.defaultFilter) } }
            // Every Filter gets a true or false entry, the full map the filter screen would send.
            tm.activateFiltersFromFilterOptionsFragment(Filter.values().associateWith { it in chosen })
            // Chapters are flattened in order, so the returned ids also show the sort order.
            return tm.applyFilters(tm.lessonCategories).first { it.name == category }.chapters.flatMap { it.documents }.map { it.id }
        }
        // Tactics: 30 easy+ and free, 31 medium- and unlockable (read), 32 medium+ for members (opened).
        assertEquals(listOf(30), shown("Tactics", Filter.DifficultyEasy))
        assertEquals(listOf(30, 31, 32), shown("Tactics", Filter.DifficultyEasy, Filter.DifficultyMedium))
        // No Tactics lesson is hard, so the hard filter alone gives an empty list rather than the
        // unfiltered one.
        assertEquals(listOf<Int>(), shown("Tactics", Filter.DifficultyHard))
        assertEquals(listOf(30, 32), shown("Tactics", Filter.CompletionUnread))
        assertEquals(listOf(30, 31), shown("Tactics", Filter.CompletionOpened))
        assertEquals(listOf(32), shown("Tactics", Filter.AvailabilityMember))
        assertEquals(listOf(30, 31), shown("Tactics", Filter.AvailabilityFreeUnlockable))
        // Sorting by name merges the chapters.
        assertEquals(listOf(54, 17, 19, 21, 22, 23), shown("Universal"))
        assertEquals(listOf(22, 19, 54, 21, 17, 23), shown("Universal", Filter.SortByAlphabet))
    }

    @Test
    fun searchMatchesNameOrTagInAnyCaseSuggestsTagsAndOpensAFoundLesson() {
        val (main, lessons) = openLessons()
        // The search button is found the same way as the filter button, by an ImageView drawn from
        // ic_search_default.
        lessons.requireView().allViews().first { it.hasOnClickListeners() && it.allViews().any { v ->
            (v as? ImageView)?.drawable?.let { d -> shadowOf(d).createdFromResId } == R.drawable.ic_search_default } }.performClick()
        val search = main.waitFor<LessonSearchFragment>()
        repeat(5) { idle() }
        // The search screen has two ListViews, taken in layout order as the tag suggestions and
        // the found lessons.
        val (tags, found) = search.requireView().views<ListView>()
        val shown = { (0 until found.adapter.count).map { (found.adapter.getItem(it) as AugmentedTheoryModel).theoryModel.id }.toSet() }
        // The tag list may have no adapter yet, which counts as no suggestions.
        val suggested = { (0 until (tags.adapter?.count ?: 0)).map { tags.adapter.getItem(it) } }
        // One idle after setText lets the text change reach both adapters before they are read.
        fun type(text: String) { search.requireView().views<EditText>().first().setText(text); idle() }
        // With the field empty all 19 lessons are listed.
        assertEquals(19, shown().size)
        type("ROOK")
        // ROOK in capitals still finds 17, 22, 31 and 41, so matching ignores case.
        assertEquals(setOf(17, 22, 31, 41), shown())
        type("classic")
        assertEquals(setOf(80, 81), shown())
        type("opera")
        assertEquals(setOf(80), shown())
        type("cast")
        // A part of a word is enough: "cast" finds 22 and 61 and offers the castling tag.
        assertEquals(setOf(22, 61) to listOf<Any>("castling"), shown() to suggested())
        // A tapped tag becomes the search text.
        tags.adapter.getView(0, null, tags).performClick()
        idle()
        // Once the tag is the search text, the same two lessons stay found and the suggestions
        // empty out.
        assertEquals(setOf(22, 61) to listOf<Any>(), shown() to suggested())
        // A found lesson opens its intro; "Castling" is free: the whole lesson is offered, not the membership.
        val castling = (0 until found.adapter.count).first { (found.adapter.getItem(it) as AugmentedTheoryModel).theoryModel.id == 22 }
        found.adapter.getView(castling, null, found).performClick()
        val intro = main.waitFor<TheoryIntroFragment>()
        assertEquals(22, intro.documentId)
        assertEquals(View.INVISIBLE, intro.requireView().findViewById<View>(R.id.theory_intro_unlock_lessons)!!.visibility)
    }

    @Test
    fun previewOfALockedLessonStopsAtThreePagesWithTheMembershipPrompt() {
        val (main, lessons) = openLessons()
        // No membership is set, so the members-only lesson 71 opens its reader in preview mode.
        lessons.selectTab("Endgame").open(71)
        val intro = main.waitFor<TheoryIntroFragment>()
        repeat(5) { idle() }
        intro.startLesson()
        val reader = main.waitFor<TheoryDocumentFragment>()
        repeat(5) { idle() }
        // The preview stops after 3 pages; the free lesson 54 reports 0 in LessonsTest.
        assertEquals(3, reader.getPreviewPages())
        // The forward button is found by drawable, as either the chevron or the members icon.
        val forward = { reader.requireView().views<ImageView>().first { iv ->
            iv.drawable?.let { shadowOf(it).createdFromResId } in listOf(R.drawable.ic_chevron_right_white, R.drawable.lesson_members) } }
        // The page's JavaScript would call setPageNumber from its own thread, so bridge calls it
        // off the main thread too.
        bridge { reader.setPageNumber(2, 5) }
        idle()
        forward().performClick()
        idle()
        // Page 2 of 3: the page is asked to turn.
        assertEquals("nativeForwardButtonPressed();", shadowOf(reader.requireView().findViewById<WebView>(R.id.theoryWebView)!!).lastEvaluatedJavascript)
        // No dialog yet, since before the last preview page forward only turns the page.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        bridge { reader.setPageNumber(3, 5) }
        idle()
        forward().performClick()
        idle()
        // At page 3 of 3 forward shows the membership prompt instead, and its positive button
        // leads to ExploreMembershipFragment.
        val prompt = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.waitFor<ExploreMembershipFragment>()
    }
}
