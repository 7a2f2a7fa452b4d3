/*
 * Builds the sign-up basics screen with Anko: a black vertical layout holding the owner's nav bar,
 * an image picker, and nickname and password fields. Each field sends edits to the owning
 * fragment's change handler. Each field's completion callback asks the fragment to move on when it
 * can. A binding on the model's overall validity switches the nav bar's Next button on or off.
 * Once the views exist, the stored values are fed through the handlers once, so validation covers
 * any pre-filled text.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.widget.LinearLayout

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.imagePickerView
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.customEditTextLayout
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationColors
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationMessages

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TheBasicsUI(private val basicsModel: SignUpBasicsModel) : AnkoComponent<SignUpBasicsFragment> {
    override fun createView(ui: AnkoContext<SignUpBasicsFragment>): LinearLayout = with(ui) {
        verticalLayout {
            // A clickable view handles its own touch events, so taps on empty areas stop at this
            // layout.
            isClickable = true
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            owner.attachNavBar(this, resources.getString(R.string.SignupBasicsTitle), nextButtonVisibility = true, nextButtonPressed = { owner.navigateNext() })
            addView(imagePickerView(basicsModel.imagePickerModel), LinearLayout.LayoutParams(dip(96), dip(96)).apply { topMargin = hdip(15) })

            val editTextModel = basicsModel.editTextModel
            // A LinearLayout has a single gravity value, so this replaces TOP for every child at
            // layout time, the picker included.
            gravity = Gravity.CENTER_HORIZONTAL
            // The nickname field has distinct error messages for too short and already used;
            // NotSent is the helper text shown before any check.
            customEditTextLayout(owner::onNickNameEditTextChanged, editTextModel.nickname, editTextModel.nicknameValidity, TextValidationMessages(R.string.SignupBasicsNicknameHelperErrorShort, R.string.SignupBasicsNicknameHelperErrorUsed, NotSent = R.string.SignupBasicsNicknameHelper, OK = R.string.SignupBasicsNicknameHelperCorrect), R.string.SignupBasicsNicknameLabel, TextValidationColors.SIGNUP_NICKNAME_LINE, TextValidationColors.SIGNUP_NICKNAME_TEXT) {
                owner.navigateAutomaticallyFromEditTextIfPossible()
            }.lparams(height = wrapContent) {
                width = dip(312)
                topMargin = hdip(15)
            }
            customEditTextLayout(owner::onPasswordEditTextChanged, editTextModel.password, editTextModel.passwordValidity,
                    TextValidationMessages(R.string.SignupBasicsNicknameHelperError, NotSent = R.string.SignupBasicsPasswordHelper, OK = R.string.SignupBasicsPasswordHelperCorrect), R.string.SignupBasicsPasswordLabel, TextValidationColors.SIGNUP_PASSWORD_LINE, TextValidationColors.SIGNUP_PASSWORD_TEXT, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                owner.navigateAutomaticallyFromEditTextIfPossible()
            }.lparams(height = wrapContent) {
                width = dip(312)
                topMargin = hdip(16)
            }

            // The value of isValid() controls whether Next is active.
            bind(basicsModel.isValid()) {
                owner.changeNextButton(active = it)
            }

            // Pushes the current model values through the same handlers typing would use, so the
            // validity state matches the initial text.
            owner.onPasswordEditTextChanged(editTextModel.password.get())
            owner.onNickNameEditTextChanged(editTextModel.nickname.get())

        }
    }

}
