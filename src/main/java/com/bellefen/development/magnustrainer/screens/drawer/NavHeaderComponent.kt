/*
 * Builds the navigation drawer header as a vertical linear layout under a dark theme overlay, with
 * a background drawable and padding from the activity margin dimensions, holding an app icon and
 * two fixed lines of text.
 */
package com.bellefen.development.magnustrainer.screens.drawer

import android.view.Gravity
import android.widget.LinearLayout

import com.google.android.material.navigation.NavigationView
import com.bellefen.development.magnustrainer.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalPadding

class NavHeaderComponent : AnkoComponent<NavigationView> {
    override fun createView(ui: AnkoContext<NavigationView>) = ui.linearLayout(R.style.ThemeOverlay_AppCompat_Dark) {
        orientation = LinearLayout.VERTICAL
        backgroundResource = R.drawable.side_nav_bar
        // Bottom gravity keeps the icon and both text lines together at the lower edge of the
        // header, whatever height it has.
        gravity = Gravity.BOTTOM
        verticalPadding = dimen(R.dimen.activity_vertical_margin)
        horizontalPadding = dimen(R.dimen.activity_horizontal_margin)
        imageView {
            topPadding = dimen(R.dimen.nav_header_vertical_spacing)
            imageResource = android.R.drawable.sym_def_app_icon
        }.lparams {
            // Aligns the icon to the start edge, so it sits on the right in right-to-left layouts.
            gravity = Gravity.START
        }
        textView("Android Studio") {
            topPadding = dimen(R.dimen.nav_header_vertical_spacing)
            textAppearance = R.style.TextAppearance_AppCompat_Body1
        }

        textView("android.studio@android.com")
    }
}
