/*
 * Reads the data the app ships, in its assets and in its bundled database, through the app's own
 * managers and checks the counts parsed from it. Each test builds a fresh TheoryManager lazily on
 * first use. The course test loads games before the course and then idles the main looper, so that
 * work posted there during loading has run before the sizes are read.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.os.Looper
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's own loaders read the files shipped in assets; the managers come from the Dagger graph. */
@RunWith(RobolectricTestRunner::class)
class DataReadersTest {
    // Each test gets a fresh TrainerApp, which starts Koin again.
    @After
    fun tearDown() { stopKoin() }

    private val app get() = RuntimeEnvironment.getApplication()

    // TheoryManager injects the graph's CourseManager and both databases, as the screens use them.
    private val theoryManager by lazy { TheoryManager() }

    @Test
    fun courseManagerParsesTheShippedCourse() {
        val courseManager = theoryManager.courseManager
        // As MainActivity does: games first, then the course that refers to them.
        courseManager.games.loadGames()
        courseManager.initCourseData(app)
        shadowOf(Looper.getMainLooper()).idle()
        // The figures agree with each other: 4 basic plus 3 for each of the three levels gives 13.
        assertEquals(13, courseManager.size)
        assertEquals(4, courseManager.basicCollection.get().size)
        listOf(CurriculumDifficulty.Easy, CurriculumDifficulty.Medium, CurriculumDifficulty.Hard)
            .forEach { assertEquals(3, courseManager.courseSize(it)) }
        assertEquals("1.0.0", courseManager.version)
    }

    @Test
    fun theoryManagerReadsTheShippedStructure() {
        val content = theoryManager.getLocalContent(app)
        assertEquals(7, content.categories.size)
        assertEquals(19, content.categories.sumOf { c -> c.chapters.sumOf { it.documents.size } })
        // Reading the local content leaves lessonCategories holding the same categories that
        // getLocalContent returned.
        assertEquals(content.categories, theoryManager.lessonCategories)
    }

    @Test
    fun lessonIsReadFromTheBundledDatabase() {
        // Document 54 in English must exist; !! turns a missing row into a failure before the text
        // check.
        val doc = theoryManager.sqliteTheoryManager.select(54, "en")!!
        assertTrue(doc.json.contains("\"How the king moves\""))
    }
}
