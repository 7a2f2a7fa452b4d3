/*
 * Makes the web view visible when a page finishes loading, so it stays hidden while its content is
 * still loading.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import org.jetbrains.anko.AnkoContext

class PlacementTestWebViewClient(var ankoContext : AnkoContext<PlacementTestFragment>) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.visibility = View.VISIBLE
    }
}
