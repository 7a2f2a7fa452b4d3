/*
 * Robolectric tests that build single screens on a bare AppCompatActivity and use the app's SQLite
 * helper directly, without MainActivity or a server. The activity is created lazily on first use,
 * so tests that never touch it, such as the database test, never build one, and each test instance
 * gets its own. Screen checks walk the built view tree by child index or through the allViews and
 * views helpers, so the assertions depend on the order in which the components add their views.
 */
package com.bellefen.development.magnustrainer.screens

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.allViews
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryResult
import com.bellefen.development.magnustrainer.screens.signuplogin.FacebookEmailFragment
import com.bellefen.development.magnustrainer.screens.splash.SplashActivityUI
import com.bellefen.development.magnustrainer.views
import org.jetbrains.anko.setContentView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Anko components build on a Robolectric activity, and the app's SQLite helper stores and reads rows. */
@RunWith(RobolectricTestRunner::class)
class ScreenBuildTest {
    // Each test gets a fresh TrainerApp, which starts Koin again.
    @After
    fun tearDown() { stopKoin() }

    /**
     * lazy builds the activity on first access and runs it through setup, so it is already resumed
     * when a component or fragment is attached.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Test
    fun splashComponentShowsItsImage() {
        // Anko's setContentView places the component's root as the only child of
        // android.R.id.content, which is why getChildAt(0) reaches it below.
        SplashActivityUI<AppCompatActivity>().setContentView(activity)
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as RelativeLayout
        val image = root.getChildAt(0) as ImageView
        assertNotNull(image.drawable)
        // The image has an animation running for 2000 ms; a missing animation would end the test
        // with a null pointer rather than a failed assertion.
        assertEquals(2000L, image.animation.duration)
    }

    @Test
    fun trainerDatabaseCreatesItsTablesAndReadsBackASavedLesson() {
        // Tables come from the helper's own creation step when the database is first opened, not
        // from the test.
        val theoryManager = TheoryManager()
        val tables = theoryManager.sqliteManager.readableDatabase
            .rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertTrue(tables.containsAll(listOf("GameLevel", "TheoryResult", "GameResult", "PurchaseEvent")))

        // Lesson 54, at page 3 of 10 in category 1.
        theoryManager.saveLesson(54, categoryId = 1, currentPage = 3, totalPages = 10)
        // A second manager has nothing in memory, so getLesson reads the row through select.
        val lesson: TheoryResult = TheoryManager().getLesson(54)!!
        // The row read back keeps page, total and category, and a lesson saved at page 3 of 10
        // reads back as not completed.
        assertEquals(listOf(3, 10, 1, false), listOf(lesson.page, lesson.totalPages, lesson.categoryId, lesson.completed))
    }

    @Test
    fun facebookEmailScreenResolvesItsStringsColoursAndDrawables() {
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, FacebookEmailFragment.newInstance()).commitNow()
        // Idling lets work that the fragment posted during its creation finish before the tree is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val views = activity.findViewById<ViewGroup>(android.R.id.content)!!.allViews()
        val texts = views.filterIsInstance<TextView>().map { it.text.toString() }
        listOf(R.string.SignupOrLogin, R.string.LoginEmailPlaceHolder, R.string.Facebook)
            .forEach { assertTrue(texts.contains(activity.getString(it))) }
        val facebook = views.filterIsInstance<Button>().first { it.text.toString() == activity.getString(R.string.Facebook) }
        // The background must be a GradientDrawable with explicit colours; the !! fails the test
        // if it has none.
        val fill = (facebook.background as GradientDrawable).colors!!
        // The first colour of the gradient is the button's fill.
        assertEquals(activity.getColor(R.color.com_facebook_blue), fill[0])
        // The Facebook logo sits next to the button.
        assertNotNull((facebook.parent as ViewGroup).views<ImageView>().single().drawable)
    }
}
