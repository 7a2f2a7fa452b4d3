package com.bellefen.development.tacticsfrenzy.screens.main

import android.app.Activity
import android.view.View
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.signuplogin.SignUpLoginFragment
import com.bellefen.development.tacticsfrenzy.jsonclasses.OnJson
import org.jetbrains.anko.support.v4.alert

internal fun View.getColor(resource: Int): Int {
    return ContextCompat.getColor(this.context, resource)
}

/**
 * Builds a JS statement for the page. A null token becomes the JS literal null; otherwise it is
 * wrapped in single quotes. A null isMember also prints as null.
 */
internal fun jsPayload(token: String?, isMember: Boolean?): String =
        """window.dispatchEvent(new CustomEvent('app-message',{ detail: {app: 'trainer', token: ${if (token == null) "null" else "'$token'"}, isMember: $isMember}}))"""

internal fun createWebView(activity: Activity, jsInterface: OnJson): WebView {
    return WebView(activity).apply {
        // The page reaches jsInterface under the name androidInterface.
        addJavascriptInterface(jsInterface, "androidInterface")

        settings.apply {
            domStorageEnabled = true

            // Window open / Pop-up
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
        }
    }
}

internal fun BaseFragment.navigateToTacticsFrenzyFragment() {
    val isActiveMember = sessionTracker.isMember
    val token = sessionTracker.authToken

    // A member without a token is sent to log in. A non-member is offered a membership instead.
    if (isActiveMember) {
        if (token == null) {
            alert {
                message = "You must log in before using Tactics Frenzy"

                positiveButton(android.R.string.ok) {
                    // Nothing to do
                }
            }.show()

            // Runs right after show(), so navigation does not wait for the dialog to be dismissed.
            navigate(SignUpLoginFragment())
        } else {
            navigate(TacticsFrenzyFragment.newInstance(token, isActiveMember))
        }
    } else {
        alert {
            message = "You need a membership for using Tactics Frenzy train-mode."

            positiveButton(android.R.string.ok) {
                // Here navigation waits until OK is tapped.
                navigate(ExploreMembershipFragment())
            }
        }.show()
    }
}
