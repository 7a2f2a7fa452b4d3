/*
 * Watches WebView page loading for the theory document fragment. It shows the view once a page
 * finishes loading. Load, HTTP and SSL failures are each reported to the owning fragment's tracker
 * before the default WebViewClient handling runs.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument

import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bellefen.development.magnustrainer.infrastructure.Tracking

import org.jetbrains.anko.AnkoContext

class TheoryDocumentWebViewClient(var ankoContext: AnkoContext<TheoryDocumentFragment>) :
    WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Makes the view visible once loading finishes, and no handler here hides it again after
        // an error.
        view?.visibility = View.VISIBLE
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // With a null error both strings become the text "null", because toString on a null value
        // gives that; the error code string then serves as the tracking key.
        val errorMessage: String = error?.description.toString()
        val errorCode: String = error?.errorCode.toString()
        ankoContext.owner.tracker.logException(errorCode, false, Throwable(errorMessage))
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        val errorMessage = errorResponse?.reasonPhrase.toString()
        // Every HTTP error uses the same fixed tracking key, so only the reason phrase tells two
        // reports apart.
        ankoContext.owner.tracker.logException(
            Tracking.ExceptionKey.theoryHttpLoadingError,
            false,
            Throwable(errorMessage)
        )
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        ankoContext.owner.tracker.logException(
            Tracking.ExceptionKey.theoryHttpLoadingError,
            false,
            Throwable("SSL issue")
        )
        // The base handler cancels the load, so an SSL error is logged and the page does not go on
        // loading.
        super.onReceivedSslError(view, handler, error)
    }
}
