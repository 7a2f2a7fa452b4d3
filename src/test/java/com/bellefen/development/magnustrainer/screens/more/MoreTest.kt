/*
 * Drives the More tab under Robolectric against a local trainer server. Each test starts the main
 * screen as a returning user, opens the tab, taps rows of its list and checks the intents,
 * fragments, dialogs and web pages that follow. The helpers after the class are shared with other
 * tests in this package. waitFor blocks until a resumed fragment of a type exists, openMoreTab
 * returns the tab's ListView, and actions and tap turn rows into MoreListAction values, so tests
 * address rows by action rather than by position. Frames are paused before each test, and the
 * server and Koin context are stopped after it, so every test starts fresh.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.idle
import com.bellefen.development.magnustrainer.launchAsReturningUser
import com.bellefen.development.magnustrainer.networkUpAndUnityParked
import com.bellefen.development.magnustrainer.returningUser
import com.bellefen.development.magnustrainer.screens.lessons.lessons
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonsTabFragment
import com.bellefen.development.magnustrainer.screens.lessons.open
import com.bellefen.development.magnustrainer.screens.lessons.selectTab
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListAction
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListAction.*
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListItem
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreTabFragment
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.bellefen.development.magnustrainer.views
import com.bellefen.development.magnustrainer.waitUntil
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import java.util.Locale

/** The More tab, the app language and About, opened from the main screen. */
@RunWith(RobolectricTestRunner::class)
class MoreTest {
    /**
     * One server per test: it is created in setUp and stopped in tearDown, so no state carries
     * over between tests.
     */
    private lateinit var backend: server.TrainerServer

    /**
     * With the Choreographer paused, frames run only when the test calls idle, which keeps every
     * step in the order the test gives. The server is running before any test body builds the
     * activity.
     */
    @Before fun setUp() { ShadowChoreographer.setPaused(true); backend = server.TrainerServer.startForApp() }

    /**
     * stopKoin drops the dependency container, so the next test's application start can create a
     * new one instead of failing on one already started.
     */
    @After fun tearDown() { backend.stop(); stopKoin() }

    @Test
    fun moreTabListsItsItemsOpensLinksByIntentAndSettings() {
        val main = startOnboarded()
        val more = main.openMoreTab()
        // The list is compared by position, so this also pins the order of the rows, not just
        // which rows are present.
        assertEquals(listOf(SETTINGS, ABOUT, FEEDBACK_SUPPORT, PLAY_MAGNUS, MEMBERSHIP), more.actions())
        // Feedback leaves the app as a started activity. nextStartedActivity takes that intent off
        // the queue, so the next tap's intent is read on its own.
        more.tap(FEEDBACK_SUPPORT)
        assertEquals("https://support.example/hc/en-us/categories/trainer-app", shadowOf(main).nextStartedActivity.dataString)
        more.tap(PLAY_MAGNUS)
        // The store link must be a plain VIEW intent carrying the page as its data.
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=pl.mw.bellefen", store.dataString)
        // Settings stays inside the app, so there is no intent to read; the test waits for the
        // fragment to resume instead.
        more.tap(SETTINGS)
        main.waitFor<SettingsFragment>()
    }

    @Test
    fun chosenLanguageRelabelsTheTabsOpensTheLessonsInItAndHoldsAtTheNextStart() {
        // Each pass picks a language in the dialog and confirms it. It then waits for the tabs to
        // be relabelled, opens a lesson in that language, checks that the Language row names the
        // choice, and goes back.
        var main = launchAsReturningUser()
        for ((language, study, lesson) in listOf(Triple("Deutsch", "Lernen", "Wie der König zieht"), Triple("Français", "Étudier", "Comment se déplace le roi"))) {
            main.openMoreTab().tap(SETTINGS)
            main.waitFor<SettingsFragment>().list().tap(LANGUAGE)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            // The radio button is found by its label in the dialog's view tree. single fails if no
            // row, or more than one row, carries that name.
            dialog.window!!.decorView.views<RadioButton>().single { it.text == language }.performClick()
            // Idling lets the selection register before OK is pressed.
            idle()
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Relabelling does not happen at once, so the Study tab's texts are polled until the
            // translated word appears.
            waitUntil("tabs relabelled in $language") { main.studyTab().views<TextView>().any { it.text == study } }
            main.opensLesson(lesson)
            main.openMoreTab().tap(SETTINGS)
            waitUntil("Language row names $language") { main.waitFor<SettingsFragment>().list().views<TextView>().any { it.text == language } }
            main.onBackPressed()
        }
        // French was chosen in the last pass, so the push-notification settings must end with its
        // code.
        assertEquals("fr", main.pushNotificationSettingsWrapper.pushNotificationSettingsManager.currentSettings().languageCode)
        // The next start, in a new process, is in the language chosen last.
        stopKoin()
        Locale.setDefault(Locale.US)
        RuntimeEnvironment.getApplication().onCreate()
        main = launchAsReturningUser()
        // The activity's configuration locale can only have come from the stored choice, because
        // the default was just set to US.
        assertEquals("fr", main.resources.configuration.locales[0].language)
        assertTrue(main.studyTab().views<TextView>().any { it.text == "Étudier" })
        main.opensLesson("Comment se déplace le roi")
    }

    /**
     * nav_lessons is the bottom-bar button for the Study tab.
     */
    private fun MainActivity.studyTab() = findViewById<View>(R.id.nav_lessons)!!

    /** Study tab: the first lesson shows under [name] and its intro opens; back closes it. */
    private fun MainActivity.opensLesson(name: String) {
        studyTab().performClick()
        // Five idles give the lessons tab time to fill its tabs before "Universal" is selected.
        val universal = waitFor<LessonsTabFragment>().also { repeat(5) { idle() } }.selectTab("Universal")
        // first throws if lesson 54 is not in the Universal tab, so a missing lesson fails here
        // rather than at open.
        assertEquals(name, universal.lessons().first { it.id == 54 }.name)
        universal.open(54)
        // The intro is matched by both type and document id, so an intro for any other lesson does
        // not end the wait.
        waitUntil("lesson intro") { supportFragmentManager.fragments.any { it is TheoryIntroFragment && it.documentId == 54 } }
        onBackPressed()
        // Idling lets the back navigation finish before the caller taps anything else.
        idle()
    }

    @Test
    fun aboutShowsTheVersionAndTermsAndPrivacyFromAssets() {
        val main = startOnboarded()
        main.openMoreTab().tap(ABOUT)
        val about = main.waitFor<AboutFragment>().requireView()
        // The version line is compared as exact text, including the build number.
        assertTrue(about.views<TextView>().any { it.text == "Version A2.4.8, build 447" })
        // The web view is shadowed once, and its lastLoadedUrl is read again after each tap.
        val page = shadowOf(about.findViewById<WebView>(R.id.about_webview)!!)
        for ((action, url) in listOf(TERMS_CONDITIONS to "file:///android_asset/terms_en.html",
                PRIVACY to "file:///android_asset/privacy_en.html")) {
            // About reuses the settings_list id for its own rows.
            about.findViewById<ListView>(R.id.settings_list)!!.tap(action)
            assertEquals(url, page.lastLoadedUrl)
            // Opening the asset throws if the file is not packaged, so this proves the URL points
            // at a real asset. The stream is closed straight away.
            main.assets.open(url.removePrefix("file:///android_asset/")).close()
        }
    }
}

// Steps shared with the push-notification tests: the main screen as a returning user sees it.

/** MainActivity for a user who has been onboarded in an earlier run, once Unity has reported in. */
internal fun startOnboarded(): MainActivity {
    // The returning-user state must be in place before the activity is built, because MainActivity
    // reads it while starting.
    returningUser()
    // setup drives create, start and resume. networkUpAndUnityParked is then called on the built
    // activity, and its result is what callers get.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().networkUpAndUnityParked()
}

/**
 * reified lets the `is F` check and filterIsInstance see the real fragment type at run time.
 */
internal inline fun <reified F : Fragment> MainActivity.waitFor(): F {
    waitUntil { supportFragmentManager.fragments.any { it is F && it.isResumed } }
    // Only a resumed fragment is returned, so an instance paused on the back stack is skipped.
    return supportFragmentManager.fragments.filterIsInstance<F>().first { it.isResumed }
}

internal fun MainActivity.openMoreTab(): ListView {
    // nav_settings is the bottom-bar button that opens the More tab.
    findViewById<View>(R.id.nav_settings)!!.performClick()
    return waitFor<MoreTabFragment>().requireView().findViewById(R.id.more_list)!!
}

/**
 * Settings and About both keep their rows in a ListView with this id.
 */
internal fun Fragment.list(): ListView = requireView().findViewById(R.id.settings_list)!!

/**
 * Every adapter item is cast to MoreListItem, so this fails on a list holding any other row type.
 * Positions in the result match adapter positions.
 */
internal fun ListView.actions() = (0 until adapter.count).map { (adapter.getItem(it) as MoreListItem).moreListAction }

/** Taps the row; the lists ignore a tap within 300 ms of the one before. */
internal fun ListView.tap(action: MoreListAction) {
    // Waiting 400 ms puts this tap past the 300 ms window of the one before, so it is not ignored.
    idle(400)
    // The position comes from the adapter's current order, so a row is reached by its action
    // wherever it sits.
    shadowOf(this).performItemClick(actions().indexOf(action))
    // Idling runs the work the click posted before the caller checks its result.
    idle()
}

