/*
 * Builds the forgot-password screen with the Anko DSL as a black column: a nav bar supplied by the
 * owning fragment, an email field, a divider, a helper message and a rounded button. Values held
 * in ForgotPasswordModel drive the message and the button through bind, while edits, keyboard
 * done/next and button taps call back into the fragment through owner. The message view is bound
 * to two model values, so whichever of them changes last decides the text and colour shown.
 */
package com.bellefen.development.magnustrainer.screens.forgotpassword

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.customEditText
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.darkGrayLine
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

class ForgotPasswordUI(val model: ForgotPasswordModel) : AnkoComponent<ForgotPasswordFragment> {

    override fun createView(ui: AnkoContext<ForgotPasswordFragment>) = with(ui) {
        verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.CENTER_HORIZONTAL
            // A clickable view consumes touch events, so taps on empty parts of this screen are
            // not passed on to views behind it.
            isClickable = true
            // The fragment adds its nav bar as a child of this column, titled from a string
            // resource.
            owner.attachNavBar(this, resources.getString(R.string.ForgotpasswordTitle))
            verticalLayout {
                backgroundColor = Color.BLACK
                // The field starts with model.email, reports each change to the fragment, and lets
                // the done or next key trigger the fragment's automatic server call.
                customEditText(owner::onEmailEditTextChanged, model.email,
                        R.string.LoginEmailPlaceHolder, false, 32, navigateAutomaticallyIfPossible = owner::automaticServerCallFromEditTextDoneOrNext)
                        .lparams {
                            topMargin = hdip(137)
                            width = matchParent
                        }

                darkGrayLine().lparams {
                    width = matchParent
                    height = dip(1)
                    // The spacing comes from an integer resource, so this screen shares it with
                    // other screens that use the same resource.
                    topMargin = hdip(resources.getInteger(R.integer.line_under_edit_text_top_margin))
                }

                textView {
                    textSize = 12f
                    gravity = Gravity.START
                    setLineSpacing(8f, 1f)
                    this.id = View.generateViewId()
                    // Maps each email validation result to a helper string and colour. Waiting,
                    // not-sent and illegal-format results show the neutral grey helper, while
                    // network or other failures show the internet error in red.
                    bind(model.emailValidity) {
                        when(it) {
                            TextValidationResult.WAITING, TextValidationResult.NotSent, TextValidationResult.IllegalFormat ->
                                Pair(R.string.ForgotpasswordEmailHelper, R.color.medium_grey)
                            TextValidationResult.BadRequest, TextValidationResult.OK ->
                                Pair(R.string.ForgotpasswordEmailHelperError, R.color.red)
                            TextValidationResult.InternetError, TextValidationResult.ExoticError ->
                                Pair(R.string.InternetError, R.color.red)
                        }.apply {
                            textResource = first
                            // ContextCompat resolves the colour resource id into an actual colour
                            // value before it is applied to the text.
                            textColor = ContextCompat.getColor(ui.ctx, second)
                        }
                    }
                    // This second binding writes to the same view as the email binding. For
                    // example, an OK request result replaces the helper with the grey confirmation
                    // text, and any result other than OK, waiting or not-sent shows the red
                    // internet error.
                    bind(model.requestValidity) {
                        when(it) {
                            TextValidationResult.WAITING, TextValidationResult.NotSent ->
                                Pair(R.string.ForgotpasswordEmailHelper, R.color.medium_grey)
                            TextValidationResult.OK ->
                                Pair(R.string.ForgotpasswordEmailHelperConfirmation, R.color.medium_grey)
                            else ->
                                Pair(R.string.InternetError, R.color.red)
                        }.apply {
                            textResource = first
                            textColor = ContextCompat.getColor(ui.ctx, second)
                        }
                    }
                }.lparams {
                    topMargin = hdip(resources.getInteger(R.integer.message_below_edit_text_top_margin))
                    width = matchParent
                }
                relativeLayout {
                    // model.isValid is bound as the validBinder, so the button follows its changes; the
                    // text and validity reach it through the bindings below.
                    RoundedButton(validBinder = model.isValid) {
                        // The button label follows model.buttonText, which holds a string resource
                        // id.
                        bind(model.buttonText) { (this as TextView).textResource = it }
                        bind(model.requestValidity) { it.ordinal }
                        // Tapping the button hands the password-change request to the fragment.
                        this.onClick { owner.sendPasswordChangeRequest() }
                    }.lparams {
                        topMargin = hdip(25)
                        width = wdip(200)
                    }
                }

            }.lparams { width = wdip(320) }
        }
    }
}
