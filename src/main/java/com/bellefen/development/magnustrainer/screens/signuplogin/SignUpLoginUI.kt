/*
 * Builds the sign-up and log-in screen for a SignUpLoginFragment as an Anko view tree inside a
 * black, scrollable vertical column. The owning fragment supplies the navigation bar, receives
 * email edits and automatic navigation from the email field, and performs sign-up and sign-in when
 * the buttons are tapped. The SignUpLoginModel passed in holds the email text, its validity and
 * the flags bound to the two buttons, so the view holds no state of its own.
 */
package com.bellefen.development.magnustrainer.screens.signuplogin

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.customEditTextLayout
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationColors
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationMessages
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * The model is held for the life of this component and read only while createView binds it to the
 * widgets.
 */
class SignUpLoginUI(
    private val signUpLoginModel : SignUpLoginModel
): AnkoComponent<SignUpLoginFragment> {

    override fun createView(ui: AnkoContext<SignUpLoginFragment>) : LinearLayout {
        return ui.verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            // A clickable root consumes the touch events that reach it instead of letting them
            // pass to whatever lies beneath it.
            isClickable = true
            // This assignment replaces the TOP value set just above, so CENTER_HORIZONTAL is the
            // gravity that takes effect.
            gravity = Gravity.CENTER_HORIZONTAL

            // A ScrollView takes a single direct child, so all content goes into the one vertical
            // layout inside it.
            scrollView {
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    // The owner adds the navigation bar to this inner layout, so the bar scrolls
                    // with the rest of the content.
                    ui.owner.attachNavBar(
                        viewGroup = this,
                        title = resources.getString(R.string.SignupCreateAccountTitle)
                    )

                    textView {
                        // The subtitle resource is used as a format string, and the app name is
                        // put into its placeholder.
                        text = resources.getString(R.string.LoginSubtitleAt).format(resources.getString(R.string.app_name))
                        textColor = ContextCompat.getColor(ui.ctx, R.color.medium_grey)
                        // This adds 9 pixels of extra spacing between lines and keeps the normal
                        // line-height multiplier of 1.
                        setLineSpacing(9f, 1f)
                        gravity = Gravity.CENTER
                    }.lparams {
                        width = wdip(256)
                        topMargin = hdip(32)
                    }

                    // The entered text and its validity both live in the model, which drives the
                    // line and helper-text colours.
                    customEditTextLayout(
                        onTextChanged = ui.owner::onEmailEditTextChanged,
                        binder = signUpLoginModel.email,
                        errorBinder = signUpLoginModel.emailValidity,
                        textValidationMessages = TextValidationMessages(
                            IllegalFormat = R.string.InvalidEmailFormat,
                            BadRequest = R.string.LoginSuccessDescription,
                            NotSent = R.string.SignupCreateAccountEmailHint,
                            OK = R.string.SignupCreateAccountEmailHelperOk
                        ),
                        hintStringResource = R.string.LoginEmailPlaceHolder,
                        lineColors = TextValidationColors.SIGNUP_LOGIN_EMAIL_LINE,
                        textValidationColors = TextValidationColors.SIGNUP_LOGIN_EMAIL_TEXT,
                        navigateAutomaticallyIfPossible = ui.owner::navigateAutomaticallyFromEditTextIfPossible


                    ).lparams {
                        width = wdip(312)
                        topMargin = hdip(0) }




                    relativeLayout {

                        // The model's canCreateAccount binder controls whether the button counts
                        // as valid, and a tap is passed to the owning fragment's signUp.
                        RoundedButton(
                            text = R.string.SignupCreateAccountButtonCreate,
                            validBinder = signUpLoginModel.canCreateAccount
                        ){
                            gravity = Gravity.CENTER
                            onClick { ui.owner.signUp() }
                        }.lparams {
                            topMargin = hdip(20)
                        }
                    }

                    relativeLayout {

                        // Built like the create-account button, but bound to canLogIn, and a tap
                        // calls the owner's signIn.
                        RoundedButton(
                            text = R.string.LoginTitle,
                            validBinder = signUpLoginModel.canLogIn
                        ){
                            onClick { ui.owner.signIn() }
                        }
                        .lparams {
                            topMargin = hdip(16)
                        }
                    }
                }
            }
        }
    }



}
