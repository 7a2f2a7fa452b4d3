/*
 * Hosts a web game inside a WebView and turns the game's JSON messages into native audio,
 * navigation and dialog actions. onCreate reads the auth token and membership flag that
 * newInstance stored. onCreateView builds a hidden WebView that exposes OnJson(this) to page
 * script, then loads the game URL. receiveJson parses each message into a GameMessage and applies
 * its fields on the UI thread. When the message carries a visibility flag, receiveJson shows or
 * hides the WebView and sends the token and membership flag into the page. Music is muted while
 * the fragment is paused.
 */
package com.bellefen.development.tacticsfrenzy.screens.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.IOnBackPressedListener
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.tacticsfrenzy.TacticsFrenzyUI
import com.bellefen.development.tacticsfrenzy.jsonclasses.GameMessage
import com.bellefen.development.tacticsfrenzy.jsonclasses.OnJson
import com.bellefen.development.tacticsfrenzy.managers.AudioState
import com.bellefen.development.tacticsfrenzy.managers.MusicPlayer
import com.bellefen.development.tacticsfrenzy.managers.SoundPlayer
import com.bellefen.development.tacticsfrenzy.screens.html.HtmlFragment
import com.bellefen.development.tacticsfrenzy.utils.composeFeedbackEmail

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.json.JSONException
import org.koin.android.ext.android.get
import android.app.Activity
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.screens.signuplogin.SignUpLoginFragment
import org.jetbrains.anko.support.v4.alert

class TacticsFrenzyFragment : BaseFragment(), IOnBackPressedListener, IOnBackPressed {

    val soundPlayer : SoundPlayer = get()
    val audioState : AudioState = get()
    val musicPlayer : MusicPlayer = get()
    private lateinit var gameView: WebView
    private lateinit var token: String
    private var isMember: Boolean? = null

    override val fragmentStateName: String get() {
        return Trans.Game.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fragment built without newInstance has no arguments, so the `!!` here throws.
        // getBoolean returns false if the key is absent.
        token = arguments?.getString(tokenKey)!!
        isMember = arguments?.getBoolean(isMemberKey)!!
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        setProgressBarVisibility(true)

        val client = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                tracker.logEvent("onPageFinished")
            }
        }
        // The WebView starts invisible and stays hidden until a message with `visible` set arrives
        // in receiveJson.
        val view = createWebView(activity!!, OnJson(this)).apply {
            visibility = View.INVISIBLE
        }
        view.id = View.generateViewId()
        view.backgroundColorResource = R.color.black
        view.webViewClient = client
        view.loadUrl("https://game.example/en/tactics-frenzy-tmjhdn")


        // gameView keeps a direct reference to the WebView so receiveJson can change its
        // visibility and run script in it. The view tree that is returned is built by
        // TacticsFrenzyUI around this WebView.
        gameView = view

        val ui = TacticsFrenzyUI(view)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onResume() {
        super.onResume()
        musicPlayer.unMute()
    }

    /**
     * Together with onResume, this means the game's music only plays while the fragment is in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        musicPlayer.mute()
    }

    override fun onBackPressed(fragment: Fragment) {
        popCurrentGroup()
    }

    /**
     * Both back-press paths pop the current group. Returning true reports the back press as
     * handled.
     */
    override fun onBackPressed(): Boolean {
        popCurrentGroup()
        return true

    }

    @Throws(JSONException::class)
    fun receiveJson(json: String?) {
        tracker.logEvent("Main.receiveJson: $json")
        // A null string is ignored, and so is any message that GameMessage.fromJson cannot turn
        // into a message.
        if (json == null) return
        val message = GameMessage.fromJson(json) ?: return
        // Views, fragments and players are only touched inside this block, which runs on the main
        // thread whatever thread called receiveJson.
        requireActivity().runOnUiThread {
            // Destructuring is positional, so this order must match GameMessage's component order.
            // Every field is optional, and one message can trigger several of the actions below.
            val (music, sound, route, filename, screen, visible, error) = message
            if (music != null) musicPlayer.setMusic(music)
            if (sound != null) audioState.sound = sound
            if (route != null) musicPlayer.setRoute(route)
            if (filename != null) soundPlayer.play(filename)
            if (screen != null) {
                // "membership" only yields a fragment while connection.value is true. "feedback"
                // and "login" act directly and give null, so they log "FragmentWas Null" just as
                // unknown screen names do.
                val fragment = when (screen) {
                    "membership" -> {
                        if (connection.value == true) ExploreMembershipFragment() else null
                    }
                    "terms" -> HtmlFragment.terms()
                    "privacy" -> HtmlFragment.privacy()
                    "rules" -> HtmlFragment.rules()
                    "feedback" -> {
                        this@TacticsFrenzyFragment.activity?.composeFeedbackEmail()
                        null
                    }
                    "login" -> {
                        popCurrentGroup()
                        null
                    }
                    else -> null
                }
                if (fragment != null) navigate(fragment)
                else tracker.logEvent("FragmentWas Null")
            }

            if (visible != null) {
                gameView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
                // The payload is sent again on every message that carries `visible`. The callback
                // receives the JSON form of the script's value, so "true" is expected when
                // dispatchEvent returns true; any other result is logged.
                gameView.evaluateJavascript(jsPayload(token, isMember), ValueCallback {
                    result ->
                    if(result != "true") tracker.logEvent("evaluateJavascript")
                })
            }
            if (error != null) {
                tracker.logEvent("TacticsFrenzyWebViewError")
                showWebErrorDialogue()
            }
        }
    }

    fun showWebErrorDialogue() {
        alert {
            titleResource = R.string.ErrorTitle
            messageResource = R.string.TacticsFrenzyLoadError
            positiveButton(R.string.ModalDialogAlertOK) {}
        }.show()
    }


    companion object {

        val tokenKey = "token"
        val isMemberKey = "isMember"

        fun newInstance(token: String, isMember: Boolean): TacticsFrenzyFragment {

            val f = TacticsFrenzyFragment()

            val args = Bundle()
            args.putString(tokenKey, token)
            args.putBoolean(isMemberKey, isMember)
            f.arguments = args

            return f
        }
    }
}

internal fun View.getColor(resource: Int): Int {
    return ContextCompat.getColor(this.context, resource)
}

/**
 * Example: token "abc" with isMember true gives `detail: {app: 'trainer', token: 'abc', isMember:
 * true}`. A null token becomes the bare literal null, and a null isMember prints as null.
 */
internal fun jsPayload(token: String?, isMember: Boolean?): String =
        """window.dispatchEvent(new CustomEvent('app-message',{ detail: {app: 'trainer', token: ${if (token == null) "null" else "'$token'"}, isMember: $isMember}}))"""

internal fun createWebView(activity: Activity, jsInterface: OnJson): WebView {
    return WebView(activity).apply {
        // Page script reaches jsInterface as window.androidInterface. Only methods that the
        // platform exposes to JavaScript can be called through it.
        addJavascriptInterface(jsInterface, "androidInterface")

        settings.apply {
            // The game page needs JavaScript and DOM storage enabled. It is also allowed to open
            // windows without a user gesture.
            domStorageEnabled = true

            // Window open / Pop-up
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
        }
    }
}

internal fun BaseFragment.navigateToTacticsFrenzyFragment() {
    val isActiveMember = sessionTracker.isMember()
    val token = sessionTracker.authToken

    // Three outcomes are possible. A member with a token goes straight to the game. A member
    // without a token sees an alert and is sent to login at once, without waiting for OK. A
    // non-member sees an alert, and tapping OK opens the membership screen.
    if (isActiveMember) {
        if (token == null) {
            alert {
                message = "You must log in before using Tactics Frenzy"

                positiveButton(android.R.string.ok) {
                    // Nothing to do
                }
            }.show()

            navigate(SignUpLoginFragment())
        } else {
            navigate(TacticsFrenzyFragment.newInstance(token, isActiveMember))
        }
    } else {
        alert {
            message = "You need a membership for using Tactics Frenzy train-mode."

            positiveButton(android.R.string.ok) {
                navigate(ExploreMembershipFragment())
            }
        }.show()
    }
}
