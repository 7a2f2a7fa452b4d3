/*
 * Builds the sign-up/login screen in code with Anko. The root is a full-screen black relative
 * layout with a close-style nav bar. A block is centred inside it, stacking a heading text, an
 * email button below it and a Facebook button below that. The owner is cast to
 * FacebookEmailFragment, so that fragment must host this UI, and its textKey must be set before
 * createView runs. Button clicks go back to the owner's emailConnect and facebookConnect.
 */
package com.bellefen.development.magnustrainer.screens.signuplogin

import android.graphics.Color
import android.view.Gravity
import android.view.View

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.shared.FacebookButton
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

class FacebookEmailUI: AnkoComponent<IFacebookEmailContext> {

    private var ankoContext: AnkoContext<IFacebookEmailContext>? = null

    override fun createView(ui: AnkoContext<IFacebookEmailContext>): View {
        ankoContext = ui
        with(ui) {
            relativeLayout {
                backgroundColor = Color.BLACK
                // A clickable root takes the touches itself, so they don't fall through to views
                // behind this screen.
                isClickable = true
                (ui.owner as BaseFragment).attachNavBar(this, showBackButton = false, navBarType = NavBarType.Close)
                relativeLayout {
                    // Read at build time, so a later change to textKey does not update the shown
                    // text.
                    val textKey = (ui.owner as FacebookEmailFragment).textKey
                    val textView = textView {
                        // The generated ids let the RelativeLayout below(...) rules that follow
                        // refer to these views.
                        id = View.generateViewId()
                        gravity = Gravity.CENTER
                        textColor = Color.WHITE
                        textSize = 14f
                        textResource = textKey
                    }.lparams {
                        centerHorizontally()
                    }
                    val emailButton = RoundedButton(R.string.LoginEmailPlaceHolder) {
                        id = View.generateViewId()
                        onClick {
                            (ui.owner as FacebookEmailFragment).emailConnect()
                        }
                    }.lparams {
                        // The email button sits 12 hdip under the heading, and the Facebook button
                        // sits 16 hdip under the email button.
                        below(textView)
                        centerHorizontally()
                        topMargin = hdip(12)
                    }
                    FacebookButton {
                        (ui.owner as FacebookEmailFragment).facebookConnect()
                    }.lparams {
                        below(emailButton)
                        topMargin = hdip(16)
                        centerHorizontally()
                    }
                }.lparams {
                    // The inner block is as tall as its content and as wide as the root, centred
                    // within it.
                    height = wrapContent
                    width = matchParent
                    centerInParent()
                }
            }
        }
        // ui.view is the root relative layout built above.
        return ui.view
    }
}
