/*
 * Creates a transparent vertical layout holding one full-size web view that starts invisible;
 * PlacementTestWebViewClient makes it visible once a page has finished loading.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.graphics.Color
import android.view.View

import com.bellefen.development.magnustrainer.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView

class PlacementTestUI : AnkoComponent<PlacementTestFragment> {
    private lateinit var ankoContext : AnkoContext<PlacementTestFragment>

    override fun createView(ui: AnkoContext<PlacementTestFragment>): View = with(ui) {
        // The context is stored before the web view is built because the client constructor reads
        // it, and reading a lateinit field earlier would throw.
        ankoContext = ui
        verticalLayout {
            backgroundColor = Color.TRANSPARENT

            webView {
                id = R.id.theoryWebView
                // Kept hidden so nothing shows until the client reveals it when loading ends.
                visibility = View.INVISIBLE
                backgroundColor = Color.TRANSPARENT
                webViewClient = PlacementTestWebViewClient(ankoContext)
            }.lparams {
                width = matchParent
                height = matchParent
            }
        }
        view
    }
}
