/*
 * Builds the sign-in screen for a SignInFragment as an Anko view tree tied to a SignInModel. The
 * email and password fields bind to model.email and model.password, and report each edit to the
 * fragment's change handlers. The login button's enabled state comes from model.canLogIn. Taps on
 * the button and on the forgot-password link call back into the fragment (owner), which also
 * supplies attachNavBar and the auto-navigation handler the fields use.
 */
package com.bellefen.development.magnustrainer.screens.signin

import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.customEditText
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.darkGrayLine
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The model is shared state: the fields and the button read it through binders while the
 * fragment's handlers react to the edits.
 */
class SignInUI(val model: SignInModel) : AnkoComponent<SignInFragment> {
    override fun createView(ui: AnkoContext<SignInFragment>) = with(ui) {
        val mediumGrey = ContextCompat.getColor(ctx, R.color.medium_grey)
        verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.CENTER_HORIZONTAL
            // A clickable view consumes touch events, so taps on empty parts of the screen don't
            // fall through to views behind it.
            isClickable = true
            // This runs before the content column is built, so the outer layout is handed over
            // while it is still empty.
            owner.attachNavBar(this,
                resources.getString(R.string.LoginTitle))
            // This column is later given a fixed width of wdip(312), and the outer layout's
            // CENTER_HORIZONTAL gravity centres it.
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                textView {
                    // String.format puts the app name into the subtitle's placeholder. If the
                    // string resource has no format specifier, the extra argument is ignored and
                    // no name appears.
                    val text = String.format(resources.getString(R.string.LoginSubtitleAt), resources.getString(R.string.app_name))
                    setText(text)
                    textSize = 15f
                    gravity = Gravity.CENTER_HORIZONTAL
                    setTextColor(mediumGrey)
                    // This adds 9 px of extra space between lines and leaves the line-height
                    // multiplier at 1.
                    setLineSpacing(9f, 1.0f)
                }.lparams(wdip(256)) {
                    topMargin = hdip(30)
                }

                // Email field
                // EditText shows each hint only while its field is empty.
                customEditText(
                    onTextChanged = owner::onEmailEditTextChanged,
                    binder = model.email,
                    hintStringResource = R.string.LoginEmailPlaceHolder,
                    inpType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    navigateAutomaticallyIfPossible = owner::navigateAutomaticallyFromEditTextIfPossible
                )
                    .lparams(matchParent) { topMargin = 35 }
                darkGrayLine().lparams {
                    width = matchParent
                    height = dip(1)
                    // Both dividers read the same integer resource, so their gap below the field
                    // stays equal.
                    topMargin = hdip(resources.getInteger(R.integer.line_under_edit_text_top_margin))
                }

                // Password field
                customEditText(
                    onTextChanged = owner::onPasswordEditTextChanged,
                    binder = model.password,
                    hintStringResource = R.string.LoginPasswordPlaceHolder,
                    inpType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    navigateAutomaticallyIfPossible = owner::navigateAutomaticallyFromEditTextIfPossible
                )
                    .lparams(matchParent, wrapContent) {
                        // Like the email field's 35, this margin is in raw pixels, because it
                        // isn't passed through dip or hdip.
                        topMargin = 27
                    }
                darkGrayLine().lparams {
                    width = matchParent
                    height = dip(1)
                    topMargin = hdip(resources.getInteger(R.integer.line_under_edit_text_top_margin))
                }

                // Log-in button
                relativeLayout {
                    // The trailing lambda configures the button. The validBinder ties its enabled
                    // state to model.canLogIn.
                    RoundedButton(
                        text = R.string.LoginButtonFinish,
                        validBinder = model.canLogIn
                    ) {
                        // Enabled state follows model.canLogIn; this handler
                        // itself does no checks before authorizing.
                        onClick { owner.authorizeUser() }
                    }.lparams{ topMargin = hdip(32) }
                }

                // Forgot-password link
                textView {
                    textColor = Color.WHITE
                    textSize = 14f
                    // Anko's coroutine onClick runs this handler inside a coroutine on the UI
                    // context.
                    onClick {
                        owner.navigateToForgotPasswordFragment()
                    }
                    setText(R.string.LoginLinkForgot)
                }
                    .lparams {
                        topMargin = hdip(12)
                    }
            }.lparams(wdip(312))
        }
    }
}
