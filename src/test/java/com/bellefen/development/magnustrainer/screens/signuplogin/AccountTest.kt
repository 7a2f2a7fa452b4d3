/*
 * Drives the app through Robolectric as a user would, against a local trainer server started
 * before each test and stopped after it with Koin. startAgain restarts the app as on a later run.
 * The helpers find views by the text they show, type into fields, work the selector dialogs and
 * hand activity results back as the system would. Each test walks from the More tab into e-mail
 * sign-up, sign-in, Facebook login or the start-up privacy overlay. It then checks the server's
 * records and the app's local storage. FacebookGraph shadows the Graph request so that `me`
 * answers without a network.
 */
package com.bellefen.development.magnustrainer.screens.signuplogin

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.idle
import com.bellefen.development.magnustrainer.infrastructure.GameLevel
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.networkUpAndUnityParked
import com.bellefen.development.magnustrainer.screens.forgotpassword.ForgotPasswordFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreTabFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.screens.signin.SignInFragment
import com.bellefen.development.magnustrainer.screens.signup.EmailListAgreementFragment
import com.bellefen.development.magnustrainer.screens.signup.EmailListFirstSignInFragment
import com.bellefen.development.magnustrainer.screens.signup.PersonalDetailsFragment
import com.bellefen.development.magnustrainer.screens.signup.PrivacyAgreementFragment
import com.bellefen.development.magnustrainer.screens.signup.SignUpBasicsFragment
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.io.File

// Helpers shared with ProfileTest: the app started as a user would, the views found as shown.

internal inline fun <reified F : Fragment> MainActivity.waitFor(): F {
    // The match is kept outside the predicate so that the fragment the predicate accepted is the
    // one returned. Both isResumed and a non-null view are required, so a fragment still being
    // created or already torn down is not taken.
    var found: F? = null
    // The message lists the fragments present when it is built, which tells which screen showed
    // instead.
    waitUntil(F::class.java.simpleName + " shown; shown: ${supportFragmentManager.fragments}") {
        found = supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.isResumed && it.view != null }
        found != null
    }
    return found!!
}

/**
 * Starts the app as on a later run: the first run (which stored its instance id and the onboarded
 * flag) is over, the process starts again, then MainActivity, with the network up and Unity parked.
 * [before] runs in the first run, e.g. to sign in.
 */
internal fun startAgain(before: (WhaleHunter) -> Unit = {}): MainActivity {
    // The first run uses the same application object that onCreate later starts again.
    val app = RuntimeEnvironment.getApplication() as TrainerApp
    // A WhaleHunter injected from the running graph stands for the first run's code, so what it
    // saves goes into that run's storage.
    val first = WhaleHunter().also { TrainerApp.graph.inject(it) }
    // This is done before [before], so any sign-in it makes happens in a run that is already
    // onboarded.
    first.sessionTracker.simpleStorage.save(true, first.sessionTracker.isOnboarded())
    before(first)
    // Koin is stopped so that app.onCreate can start the graph again, as a new process would.
    // Whatever [before] did reaches the later run only through what it stored.
    stopKoin()
    app.onCreate()
    // setup takes the activity through create, start and resume before networkUpAndUnityParked is
    // applied to it.
    return Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().networkUpAndUnityParked()
}

/**
 * sortedBy with `it !is Button` puts Buttons first, because false sorts before true. So when a
 * title and a button show the same text, the button is taken. For example, a heading "Log in" and
 * a button "LOG IN" both match under ignoreCase, and the button wins.
 */
internal fun Fragment.textView(res: Int): TextView =
    requireView().views<TextView>().sortedBy { it !is Button }.first { it.text.toString().equals(getString(res), ignoreCase = true) }

/**
 * The idle after the click lets the work the click posted run before the caller looks at the
 * screen.
 */
internal fun Fragment.click(res: Int) { textView(res).performClick(); idle() }

/**
 * Unlike textView, this needs an exact, case-sensitive match and a view that is actually shown, so
 * hidden helper texts don't count.
 */
internal fun Fragment.shows(res: Int) = requireView().views<TextView>().any { it.isShown && it.text.toString() == getString(res) }

/** Types into the [i]th text field as a keyboard does. */
internal fun Fragment.type(i: Int, text: String) { requireView().views<EditText>()[i].setText(text); idle() }

/** Taps the selector field titled [title] (its hint, or the title above a chosen value); returns the dialog that opens. */
internal fun Fragment.openSelector(title: Int): AlertDialog {
    // The search starts at the non-button text equal to the title. It then climbs one parent at a
    // time until an ancestor holds a Button, which is taken as the field's tap target.
    var field: View = requireView().views<TextView>().first { it !is Button && it.text.toString() == getString(title) }
    while (field.views<Button>().isEmpty()) field = field.parent as View
    field.views<Button>().first().performClick()
    idle()
    // The latest dialog is the one this tap opened, because the idle above let it appear.
    return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
}

/** In a selector dialog: types [filter] into its search field, if any, taps [option], then [button]. */
internal fun AlertDialog.choose(option: String, filter: String? = null, button: Int = DialogInterface.BUTTON_POSITIVE) {
    // This is a lambda rather than a list because the radio buttons change as the filter narrows
    // them, so each call searches again.
    val options = { window!!.decorView.views<RadioButton>().filter { it.text.toString() == option } }
    // The search field must be the dialog's only EditText, because single throws otherwise.
    filter?.let { window!!.decorView.views<EditText>().single().setText(it) }
    // The wait covers options that appear only after the filter has been applied.
    waitUntil("$option offered") { options().isNotEmpty() }
    // Exactly one radio button may carry the option's text.
    options().single().performClick()
    idle()
    getButton(button).performClick()
    idle(1000)
}

internal fun MainActivity.openMoreTab(): MoreTabFragment {
    findViewById<View>(R.id.nav_settings)!!.performClick()
    return waitFor()
}

/** A picture as the gallery hands it back: a content address the fragment reads. */
internal fun photo(): Uri {
    // The file is a real temporary PNG, so a later test can compare the uploaded bytes with it.
    val file = File.createTempFile("photo", ".png")
    // An 8×8 ARGB bitmap is enough. PNG is lossless, so the quality argument of 100 changes
    // nothing.
    file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}

/** Taps the photo circle, picks the gallery, and the system hands back [uri]. */
internal fun MainActivity.pickPhoto(fragment: Fragment, uri: Uri) {
    (fragment.textView(R.string.SignupBasicsPhotoHint).parent as View).performClick()
    idle()
    (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
    idle()
    // The intent the app started for a result is answered with RESULT_OK and [uri] as its data, as
    // a picker activity would answer.
    shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
    idle()
}

/** Facebook's Graph host, absent here: `me` answers with the user's Facebook profile. */
@Implements(com.facebook.GraphRequest::class)
class FacebookGraph {
    /**
     * Robolectric fills this with the real GraphRequest being shadowed, so the response can refer
     * to its request.
     */
    @RealObject lateinit var request: com.facebook.GraphRequest
    /**
     * Every executeAndWait returns the same profile JSON with no error, whatever path was asked
     * for.
     */
    @Implementation fun executeAndWait() = com.facebook.GraphResponse(request, null, "", org.json.JSONObject("""{"id":"fb-user-1","name":"Face Man","email":"fb@example.com"}"""))
}

/** Sign-up, sign-in, Facebook and the consent overlays, from the More tab. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FacebookGraph::class])
class AccountTest {
    /**
     * Each test gets a new server from setUp, so accounts made in one test are not seen in
     * another.
     */
    private lateinit var backend: server.TrainerServer

    /**
     * With the Choreographer paused, frames run only when the test lets the looper idle.
     */
    @Before fun setUp() { ShadowChoreographer.setPaused(true); backend = server.TrainerServer.startForApp() }

    /**
     * stopKoin is needed because startAgain starts the graph again inside each test.
     */
    @After fun tearDown() { backend.stop(); stopKoin() }

    /**
     * The More tab's sign-up-or-login entry opens the chooser between Facebook and e-mail.
     */
    private fun chooser(main: MainActivity): FacebookEmailFragment {
        main.openMoreTab().click(R.string.SignupOrLogin)
        return main.waitFor()
    }

    /** An account made elsewhere: no consent given in the app yet. */
    private fun account(email: String, name: String): String {
        // Registration goes straight to the server's form endpoint, so the app stores nothing
        // about this account.
        val (_, _, result) = "${backend.url}/api/user/register".httpPost(listOf("email" to email, "name" to name, "password" to "secret123")).responseString()
        // The userId is taken from the JSON text by a regex. Fuel's Result.get throws if the
        // request failed.
        return Regex("\"userId\":\"([^\"]+)\"").find(result.get())!!.groupValues[1]
    }

    @Test
    fun signUpByEmailRegistersLogsInAndUploadsThePhoto() {
        // "Taken1" is registered first so that the nickname check further down is refused.
        account("old@example.com", "Taken1")
        val main = startAgain()
        chooser(main).click(R.string.LoginEmailPlaceHolder)
        val check = main.waitFor<SignUpLoginFragment>()
        // The app's own check refuses a malformed address; neither way on is offered.
        check.type(0, "new@example")
        // The malformed address fails locally as IllegalFormat, with no server answer needed.
        assertEquals(TextValidationResult.IllegalFormat, check.editTextModel.emailValidity.get())
        assertTrue(check.shows(R.string.InvalidEmailFormat))
        assertFalse(check.textView(R.string.SignupCreateAccountButtonCreate).isEnabled || check.textView(R.string.LoginTitle).isEnabled)
        // A free address, once the server agrees, leads to sign-up only.
        check.type(0, "new@example.com")
        // The server check runs in the background, so the result is awaited. OK means the address
        // is unused.
        waitUntil("e-mail checked") { check.editTextModel.emailValidity.get() == TextValidationResult.OK }
        assertTrue(check.textView(R.string.SignupCreateAccountButtonCreate).isEnabled)
        assertFalse(check.textView(R.string.LoginTitle).isEnabled)
        check.click(R.string.SignupCreateAccountButtonCreate)

        main.waitFor<PrivacyAgreementFragment>().click(R.string.PrivacyOverlayButtonAccepted)
        val basics = main.waitFor<SignUpBasicsFragment>()
        val next = basics.requireView().findViewById<View>(R.id.navBarNext_button)!!
        basics.type(0, "Taken1")
        // The already registered nickname comes back as BadRequest, which shows the "name used"
        // helper.
        waitUntil("name checked") { basics.editTextModel.nicknameValidity.get() == TextValidationResult.BadRequest }
        assertTrue(basics.shows(R.string.SignupBasicsNicknameHelperErrorUsed))
        basics.type(0, "Newbie")
        basics.type(1, "secret1")
        // "secret1" is refused by the local format check, while "secret123" below passes it.
        assertEquals(TextValidationResult.IllegalFormat, basics.editTextModel.passwordValidity.get())
        basics.type(1, "secret123")
        waitUntil("name checked") { basics.editTextModel.nicknameValidity.get() == TextValidationResult.OK }
        // Next is enabled only once the name, password and format checks all pass.
        assertTrue(next.isShown && next.isEnabled)
        val picture = photo()
        main.pickPhoto(basics, picture)
        // A drawable appears once the returned picture has been read and rounded.
        assertTrue(basics.imagePickerModel.roundedImageDrawable.get() != null)
        next.performClick()

        // Each selector opens from its field; OK keeps the choice, Cancel the earlier value.
        val details = main.waitFor<PersonalDetailsFragment>()
        // Typing "nor" into the search narrows the list until Norway is offered.
        details.openSelector(R.string.SignupCountryTitle).choose("Norway", filter = "nor")
        // Cancel after picking Sweden must leave Norway as the country.
        details.openSelector(R.string.SignupCountryTitle).choose("Sweden", button = DialogInterface.BUTTON_NEGATIVE)
        details.openSelector(R.string.SignupGenderTitle).choose(details.getString(R.string.SignupGenderFemale))
        assertTrue(details.shows(R.string.SignupGenderFemale) && details.requireView().views<TextView>().any { it.text == "Norway" })
        val years = details.openSelector(R.string.SignupAgeTitleAndroid)
        // The year dialog holds a single NumberPicker.
        val picker = years.window!!.decorView.views<NumberPicker>().single()
        // Dragged down by some rows, as a finger does: earlier years.
        val t = SystemClock.uptimeMillis()
        // The events are down at the centre, then moves to 40 and 300 pixels lower, then up at
        // 300. They are stamped t, t+500, t+1000 and t+1500 ms, a slow drag rather than a fling.
        listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 40, MotionEvent.ACTION_MOVE to 300, MotionEvent.ACTION_UP to 300).forEachIndexed { i, (action, dy) ->
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 500L * i, action, picker.width / 2f, picker.height / 2f + dy, 0))
        }
        idle(1000)
        val year = picker.value
        // Dragging downwards scrolls to lower values, so the chosen year ends up before 2000.
        assertTrue(year < 2000)
        years.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        details.click(R.string.SavePersonalDetails)
        // Yes here is what makes all three e-mail list settings true on the server.
        main.waitFor<EmailListAgreementFragment>().click(R.string.FeedbackRateYes)
        // Sign-up is done once the session is logged in and the e-mail list overlay has closed.
        waitUntil("signed up") { main.sessionTracker.isLoggedIn() && main.supportFragmentManager.fragments.none { it is EmailListAgreementFragment } }

        // The server holds the account as entered, with the consents and the photo.
        val user = UserService().getUser().content!!
        // Norway is stored as the code "NOR" and Female as "f".
        assertEquals(listOf("Newbie", "new@example.com", "NOR", "f"), listOf(user.nickName, user.email, user.countryCode, user.gender))
        // Only the year is checked, because the stored date's format is not pinned here.
        assertTrue(user.birthDate.toString().contains("$year"))
        val settings = UserService().getuserSettings().content!!.settingsList.associate { it.setting to it.isActive }
        assertEquals(mapOf("email-opt-in" to true, "monthly-newsletter" to true, "recommendations" to true, "privacy-and-terms" to true), settings)
        // The upload finishes after sign-up, so the test waits for imageUrl to appear.
        waitUntil("photo uploaded") { UserService().getUser().content?.imageUrl != null }
        val uploaded = UserService().getUser().content!!.imageUrl!!.httpGet().response().third.get()
        // The bytes served from imageUrl must equal the temporary PNG byte for byte.
        assertArrayEquals(File(picture.path!!).readBytes(), uploaded)
    }

    @Test
    fun signInPullsProgressionAndAsksForMissingConsents() {
        // The returned id lets the game result below be posted for this account.
        val id = account("known@example.com", "Known1")
        // Progress made on another device.
        "${backend.url}/api/game/result".httpPost(listOf("id" to "r1", "userId" to id, "gameId" to 1, "level" to 2,
            "score" to 80, "starRating" to 2, "streak" to 0)).response()
        val main = startAgain()
        chooser(main).click(R.string.LoginEmailPlaceHolder)
        val check = main.waitFor<SignUpLoginFragment>()
        check.type(0, "known@example.com")
        // A registered address is reported as BadRequest, which enables Log in and disables
        // Create.
        waitUntil("e-mail checked") { check.editTextModel.emailValidity.get() == TextValidationResult.BadRequest }
        assertTrue(check.textView(R.string.LoginTitle).isEnabled)
        assertFalse(check.textView(R.string.SignupCreateAccountButtonCreate).isEnabled)
        check.click(R.string.LoginTitle)

        // Forgot password: the known address is sent and confirmed.
        val signIn = main.waitFor<SignInFragment>()
        signIn.click(R.string.LoginLinkForgot)
        val forgot = main.waitFor<ForgotPasswordFragment>()
        // No address is typed here, so the address the user entered must already fill the field.
        waitUntil("e-mail checked") { forgot.editTextModel.isValid.get() }
        forgot.click(R.string.ForgotpasswordButtonSend)
        // OK means the server accepted the reset request.
        waitUntil("reset sent") { forgot.editTextModel.requestValidity.get() == TextValidationResult.OK }
        assertTrue(forgot.shows(R.string.ForgotpasswordEmailHelperConfirmation))
        // Back returns to the sign-in screen, where the address is still filled in.
        main.onBackPressed()

        // Only the password, field 1, is typed.
        main.waitFor<SignInFragment>().type(1, "secret123")
        assertTrue(signIn.textView(R.string.LoginButtonFinish).isEnabled)
        // Signing in leads to the privacy overlay, because the account has no consents yet.
        signIn.click(R.string.LoginButtonFinish)
        // Signed in: the session is kept encrypted, progression is in the local database.
        main.waitFor<PrivacyAgreementFragment>()
        assertTrue(main.sessionTracker.isLoggedIn())
        val stored = main.simpleStorage.sharedPreferences.all.values.joinToString()
        // Neither the auth token nor the address may appear in plain text among the stored
        // preference values.
        assertFalse(stored.contains(main.sessionTracker.authToken!!) || stored.contains("known@example.com"))
        // The game 1, level 2 result posted earlier must arrive locally as levelId 1002 with its
        // two stars.
        waitUntil("progression pulled") { main.sqliteManager.select<GameLevel>().orEmpty().any { it.levelId == 1002 && it.starRating == 2 } }

        // Missing consents are asked in turn, and the answers go to the server.
        main.waitFor<PrivacyAgreementFragment>().click(R.string.PrivacyOverlayButtonAccepted)
        // No here leaves all three e-mail list settings false, while privacy stays accepted.
        main.waitFor<EmailListFirstSignInFragment>().click(R.string.FeedbackRateNo)
        waitUntil("consents saved") { main.supportFragmentManager.fragments.none { it is EmailListFirstSignInFragment } }
        val settings = UserService().getuserSettings().content!!.settingsList.associate { it.setting to it.isActive }
        assertEquals(mapOf("privacy-and-terms" to true, "email-opt-in" to false, "monthly-newsletter" to false, "recommendations" to false), settings)
        assertTrue(main.sessionTracker.hasAgreedToPrivacyPolicy())
    }

    /** Taps Facebook; the SDK's login screen hands a token with [permissions] back to the app's own callback. */
    private fun facebookLogin(main: MainActivity, chooser: FacebookEmailFragment, vararg permissions: String) {
        // The app starts Facebook's login activity for a result, which the next line picks up.
        chooser.click(R.string.Facebook)
        val login = shadowOf(main).nextStartedActivityForResult
        assertTrue(login.intent.component!!.className.startsWith("com.facebook"))
        // The token lists only [permissions]. The remaining constructor arguments are left null.
        val token = com.facebook.AccessToken("fb-token", com.facebook.FacebookSdk.getApplicationId(), "fb-user-1",
            permissions.toList(), null, null, null, null, null, null)
        // The request the app sent is read back from the intent, so the result answers that same
        // request.
        val request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<android.os.Parcelable>("request")!!
        // LoginClient.Result's createTokenResult is called through reflection to build the success
        // result Facebook's activity would return.
        val result = Class.forName("com.facebook.login.LoginClient\$Result").declaredMethods.first { it.name == "createTokenResult" }
            .apply { isAccessible = true }.invoke(null, request, token) as android.os.Parcelable
        // The result goes to the activity under the key Facebook's login screen uses for it.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
    }

    @Test
    fun facebookSignUpRegistersAndConnectsTheFacebookId() {
        val main = startAgain()
        val chooser = chooser(main)
        // Without the e-mail permission Facebook gives no address to sign up with.
        facebookLogin(main, chooser, "public_profile")
        // Without "email" the login ends in the error toast, and the chooser stays.
        waitUntil("error shown") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.ErrorTitle) }
        assertTrue(chooser.isResumed && !main.sessionTracker.isLoggedIn())
        // A second later (the button takes one tap a second), with all three: Graph `me` gives the
        // address, the server knows no account for the token, so sign-up follows.
        repeat(10) { idle() }
        // With the e-mail permission, Graph `me` supplies the address, and sign-up follows.
        facebookLogin(main, chooser, "public_profile", "email", "user_friends")
        main.waitFor<PrivacyAgreementFragment>().click(R.string.PrivacyOverlayButtonAccepted)
        val basics = main.waitFor<SignUpBasicsFragment>()
        basics.type(0, "Faceman")
        basics.type(1, "secret123")
        waitUntil("name checked") { basics.editTextModel.nicknameValidity.get() == TextValidationResult.OK }
        basics.requireView().findViewById<View>(R.id.navBarNext_button)!!.performClick()
        // Skipping personal details still leads on to the e-mail list overlay.
        main.waitFor<PersonalDetailsFragment>().click(R.string.SummarySkipLevelSkipNow)
        main.waitFor<EmailListAgreementFragment>().click(R.string.FeedbackRateNo)
        // Registered and signed in under the Facebook address, and connect stored the Facebook id.
        waitUntil("Facebook id connected") { backend.account("fb@example.com")?.facebookId == "fb-user-1" }
        assertEquals("fb@example.com", main.sessionTracker.user!!.email)
    }

    @Test
    fun decliningThePrivacyOverlayAtStartLogsOut() {
        // The account is made directly with the server, before the app has stored anything.
        UserService().register(RegisterBody("late@example.com", "late@example.com", "secret123", "Late1", null, null, null, false))
        // The sign-in happens in the first run, so the later launch starts out logged in.
        val main = startAgain { first ->
            // Signed in earlier, before consent was asked: the stored user has none.
            val auth = UserService().login("late@example.com", "secret123").content!!.copy(settingsList = arrayListOf())
            first.sessionTracker.saveUser(auth, "late@example.com", "secret123")
        }
        assertTrue(main.sessionTracker.isLoggedIn())
        val overlay = main.waitFor<PrivacyAgreementFragment>()
        // Declining first raises a warning, which must be confirmed.
        overlay.click(R.string.PrivacyOverlayButtonNotAccepted)
        // Confirmed in the warning.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("logged out") { !main.sessionTracker.isLoggedIn() }
        // Logging out removes the stored session and user entries.
        assertTrue(main.simpleStorage.sharedPreferences.all.keys.none { it.endsWith("models.Session") || it.endsWith("models.User") })
        val refused = UserService().login("late@example.com", "secret123").content!!
        // The server records the refusal as privacy-and-terms being inactive.
        assertEquals(false, refused.settingsList.first { it.setting == "privacy-and-terms" }.isActive)
        waitUntil("overlay closed") { main.supportFragmentManager.fragments.none { it is PrivacyAgreementFragment } }
    }
}
