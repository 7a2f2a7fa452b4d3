/*
 * Tests the signed-in user's account screens under Robolectric against a local trainer server.
 * Users are registered directly through UserService. The app is then started a second time with
 * the login saved by the first run, so each test begins from a restored session. Helpers pick list
 * rows by their name resource, confirm the latest alert dialog, and close the task window that
 * reset and delete show. Results are checked both on screen and by reading them back from the
 * server.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ListView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.idle
import com.bellefen.development.magnustrainer.infrastructure.GameLevel
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.screens.gdpr.EditUserSettingsFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListItem
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditProfileFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.screens.signuplogin.choose
import com.bellefen.development.magnustrainer.screens.signuplogin.click
import com.bellefen.development.magnustrainer.screens.signuplogin.openMoreTab
import com.bellefen.development.magnustrainer.screens.signuplogin.openSelector
import com.bellefen.development.magnustrainer.screens.signuplogin.photo
import com.bellefen.development.magnustrainer.screens.signuplogin.pickPhoto
import com.bellefen.development.magnustrainer.screens.signuplogin.shows
import com.bellefen.development.magnustrainer.screens.signuplogin.startAgain
import com.bellefen.development.magnustrainer.screens.signuplogin.textView
import com.bellefen.development.magnustrainer.screens.signuplogin.type
import com.bellefen.development.magnustrainer.screens.signuplogin.waitFor
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import com.bellefen.development.magnustrainer.views
import com.bellefen.development.magnustrainer.waitUntil
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The signed-in user's account from the More tab: log out, profile, e-mail settings, reset and delete. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var backend: server.TrainerServer
    /**
     * This holds the first run's session tracker, so a test can show that the restored tracker is
     * a different object.
     */
    private lateinit var earlier: SessionTracker

    @Before fun setUp() { ShadowChoreographer.setPaused(true); backend = server.TrainerServer.startForApp() }

    @After fun tearDown() { backend.stop(); stopKoin() }

    /**
     * The same address fills both of the first two fields. The password is the one signedIn and
     * the reset-and-delete test log in with.
     */
    private fun register(email: String, name: String) =
        UserService().register(RegisterBody(email, email, "secret123", name, "NOR", null, "m", wantsToBeOnEmailList = false))

    /** The app started again after [email] signed in on its last run. */
    private fun signedIn(email: String = "me@example.com"): MainActivity {
        // Registration comes first, so the login inside the start block succeeds.
        register(email, "Player1")
        // The block runs against the first activity. What it saves through that run's tracker is
        // what the returned activity must restore.
        return startAgain { first ->
            earlier = first.sessionTracker
            // As SignInFragment stores a successful login.
            earlier.saveUser(UserService().login(email, "secret123").content!!, email, "secret123")
        }
    }

    /**
     * Settings is reached by its row name in the More list, then awaited as a fragment.
     */
    private fun MainActivity.openSettings(): SettingsFragment { openMoreTab().row(R.string.ProfileSettingsListitemSettings); return waitFor() }

    private fun Fragment.row(name: Int) {
        // The first ListView in the fragment's view tree is taken, which suits screens that hold a
        // single list.
        val list = requireView().views<ListView>().first()
        // The safe cast skips rows that are not MoreListItem. first throws if no row has this
        // name, so a missing row fails the test here.
        val i = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? MoreListItem)?.nameResource == name }
        // The adapter builds a real row view, so the click hands the listener a view as a user's
        // tap would.
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        idle()
    }

    private fun confirm() {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun sessionIsRestoredAtTheNextStartAndLoggedOutFromTheMoreTab() {
        val main = signedIn()
        // A different tracker object proves the session came back from storage and was not shared
        // in memory.
        assertNotSame(earlier, main.sessionTracker)
        assertTrue(main.sessionTracker.isLoggedIn())
        assertEquals("me@example.com", main.sessionTracker.user!!.email)
        val more = main.openMoreTab()
        more.click(R.string.ProfileSettingsLinkLogout)
        assertEquals(main.getString(R.string.ProfileSettingsToastLoggedOut), ShadowToast.getTextOfLatestToast())
        assertFalse(main.sessionTracker.isLoggedIn())
        // Logout must clear the stored session and user entries. Their keys end with the model
        // class names.
        assertTrue(main.simpleStorage.sharedPreferences.all.keys.none { it.endsWith("models.Session") || it.endsWith("models.User") })
        // Once logged out, the More list offers sign-up or login again.
        assertTrue(more.shows(R.string.SignupOrLogin))
    }

    @Test
    fun editProfileValidatesEachFieldAndSavesWithAPhoto() {
        // A second account makes its address and nickname taken, so the server's refusals can be
        // shown.
        register("other@example.com", "Other1")
        val main = signedIn()
        main.openSettings().row(R.string.ProfileSettingsListitemProfile)
        val profile = main.waitFor<EditProfileFragment>()
        val model = profile.editTextModel
        // Loaded from the server with the restored session.
        waitUntil("profile loaded") { model.nickname.get() == "Player1" && model.email.get() == "me@example.com" }
        val save = profile.textView(R.string.SavePersonalDetails)
        assertFalse(save.isEnabled)

        // Each field's rules, and the server's refusal of a taken address or name, as the screen shows them.
        profile.type(0, "me@example")
        assertEquals(TextValidationResult.IllegalFormat, model.emailValidity.get())
        assertTrue(profile.shows(R.string.InvalidEmailFormat))
        profile.type(0, "other@example.com")
        waitUntil("e-mail checked") { model.emailValidity.get() == TextValidationResult.BadRequest }
        assertTrue(profile.shows(R.string.SignupCreateAccountEmailHelperUsed))
        // Three letters fails the nickname's length rule.
        profile.type(1, "Pla")
        assertEquals(TextValidationResult.IllegalFormat, model.nicknameValidity.get())
        assertTrue(profile.shows(R.string.SignupBasicsNicknameHelperErrorShort))
        // "other1" differs from the taken "Other1" only in case, yet the server must still refuse
        // it.
        profile.type(1, "other1")
        waitUntil("name checked") { model.nicknameValidity.get() == TextValidationResult.BadRequest }
        assertTrue(profile.shows(R.string.SignupBasicsNicknameHelperErrorUsed))
        // Any field with an error keeps Save disabled.
        assertFalse(save.isEnabled)

        profile.type(0, "renamed@example.com")
        profile.type(1, "Renamed1")
        waitUntil("both checked") { model.emailValidity.get() == TextValidationResult.OK && model.nicknameValidity.get() == TextValidationResult.OK }
        val picture = photo()
        main.pickPhoto(profile, picture)
        // The country selector is narrowed with the filter "swe" before "Sweden" is chosen.
        profile.openSelector(R.string.SignupCountryTitle).choose("Sweden", filter = "swe")
        assertTrue(save.isEnabled)
        save.performClick()
        // A successful save shows a toast with this string, which is the only sign on screen that
        // the save worked.
        waitUntil("saved") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.Game5Winning) }
        val user = UserService().getUser().content!!
        // The server stores the chosen country as "SWE".
        assertEquals(listOf("Renamed1", "renamed@example.com", "SWE"), listOf(user.nickName, user.email, user.countryCode))
        // The photo uploads after the profile save, so its URL is polled for separately.
        waitUntil("photo uploaded") { UserService().getUser().content?.imageUrl != null }
        // The bytes downloaded from the image URL must equal the picked file's bytes.
        assertArrayEquals(File(picture.path!!).readBytes(), UserService().getUser().content!!.imageUrl!!.httpGet().response().third.get())
    }

    @Test
    fun emailNotificationSettingsAreSavedToTheServer() {
        val main = signedIn()
        main.openSettings().row(R.string.SettingsNotificationsEmailTitle)
        val page = main.waitFor<EditUserSettingsFragment>()
        // The first switch on the page is the newsletter, and it starts off.
        val newsletter = page.requireView().views<SwitchCompat>()[0]
        assertFalse(newsletter.isChecked)
        newsletter.performClick()
        idle()
        page.click(R.string.SavePersonalDetails)
        waitUntil("saved") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.SignupCreateAccountSuccess) }
        val settings = UserService().getuserSettings().content!!.settingsList.associate { it.setting to it.isActive }
        // After the save the server holds the newsletter on and recommendations off, with the
        // other two settings on.
        assertEquals(mapOf("email-opt-in" to true, "monthly-newsletter" to true, "recommendations" to false, "privacy-and-terms" to true), settings)
        // The local settings map must also count three settings that are on, matching the server.
        assertEquals(true, main.sessionTracker.getUserSettingsMap()!!.values.count { it } == 3)
    }

    @Test
    fun progressIsResetAndTheAccountDeletedEachAfterConfirmation() {
        // The new user's id ties the posted game result to this account.
        val id = register("me@example.com", "Player1").content!!.userId
        "${backend.url}/api/game/result".httpPost(listOf("id" to "r1", "userId" to id, "gameId" to 1, "level" to 1,
            "score" to 90, "starRating" to 3, "streak" to 0)).response()
        val main = startAgain { first ->
            first.sessionTracker.saveUser(UserService().login("me@example.com", "secret123").content!!, "me@example.com", "secret123")
        }
        // The lambda queries the database each time it is called, so every check sees current
        // rows.
        val levels = { main.sqliteManager.select<GameLevel>().orEmpty() }
        waitUntil("progression pulled") { levels().isNotEmpty() }
        // A lesson read to its end, as the lesson screen saves it.
        main.theoryManager.saveLesson(54, 1, 5, 5, completed = true)
        val settings = main.openSettings()

        settings.row(R.string.SettingsResetProgress)
        confirm()
        closeTaskWindow()
        // Reset must empty both the local level rows and the server's level list.
        assertTrue(levels().isEmpty() && backendLevels(id) == "[]")
        // The lesson's row is told it is no longer completed.
        assertFalse(main.theoryManager.completion[54]!!.item.first)

        settings.row(R.string.SettingsDeleteUser)
        confirm()
        closeTaskWindow()
        // Deleting the account logs the user out, which happens after the window closes, so it is
        // polled.
        waitUntil("logged out") { !main.sessionTracker.isLoggedIn() }
        // A 401 on login shows the account is gone from the server.
        assertEquals(401, UserService().login("me@example.com", "secret123").statusCode)
    }

    /** The task window's close button, enabled once every task is done. */
    private fun closeTaskWindow() {
        // The close button is the first plain Button with text, which skips the dialog's compound
        // buttons. The lambda looks it up afresh on every call.
        val close = { ShadowAlertDialog.getLatestAlertDialog().window!!.decorView.views<Button>().first { it !is CompoundButton && it.text.isNotEmpty() } }
        // The button counts as ready only once it is enabled and shows the Close label.
        waitUntil("tasks done") { close().isEnabled && close().text == close().context.getString(R.string.Close) }
        close().performClick()
        idle()
    }

    private fun backendLevels(id: String) =
        Regex("\"gameLevels\":(\\[[^]]*])").find("${backend.url}/api/game/levels".httpGet(listOf("userId" to id)).responseString().third.get())!!.groupValues[1]
}
