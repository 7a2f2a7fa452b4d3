/*
 * Routes the theory document's JavaScript console output. Debug and warning messages are also sent
 * to the owning fragment's tracker, and every non-null message is written to the app log under the
 * WebView tag, whatever its level.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

import com.bellefen.development.magnustrainer.Ln

import org.jetbrains.anko.AnkoContext

class TheoryWebChromeClient(var ankoContext: AnkoContext<TheoryDocumentFragment>) :
    WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        val messageLevel = consoleMessage?.messageLevel()
        if (messageLevel == ConsoleMessage.MessageLevel.DEBUG || messageLevel == ConsoleMessage.MessageLevel.WARNING) {
            consoleMessage?.message()?.let {
                ankoContext.owner.tracker.logException(it, false)
            }
        }
        consoleMessage?.message()?.let {
            Ln.e("WebView",it)
        }
        // Returns the base result, so the message is not marked as handled here.
        return super.onConsoleMessage(consoleMessage)
    }
}
