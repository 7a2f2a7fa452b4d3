/*
 * Builds the profile editing screen with Anko as one black, centred column: nav bar, image picker,
 * email and nickname fields, country/gender/year spinners and a save button. Each widget reads
 * from and writes to one part of the EditProfileModel. Text edits go to the owning fragment's
 * handlers, and the button is bound to validState and calls owner.save. Widths and vertical
 * margins use wdip and hdip rather than plain dip.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.imagePickerView
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

class EditProfileUI(private val editProfileModel: EditProfileModel) : AnkoComponent<EditProfileFragment> {
    override fun createView(ui: AnkoContext<EditProfileFragment>) = with(ui) {

        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.BLACK)
            isClickable = true

            // Attached first, so the nav bar is the column's top child.
            owner.attachNavBar(this, resources.getString(R.string.PersonalDetailsTitle))
            // A fixed 96 by 96 dip picker sits 22 units below the nav bar.
            addView(imagePickerView(editProfileModel.imagePickerModel), LinearLayout.LayoutParams(dip(96), dip(96)).apply { topMargin = hdip(22) })

            // Edits are forwarded to the fragment, and the email validity binder chooses which of
            // the three message resources the field shows. The email keyboard is requested through
            // the input type.
            customEditTextLayout(
                    { text : String -> owner.onEmailEditTextChanged(text)},
                    editProfileModel.editTextModel.email,
                    editProfileModel.editTextModel.emailValidity,
                    TextValidationMessages(
                            NotChecked = R.string.LoginEmailPlaceHolder,
                            IllegalFormat = R.string.InvalidEmailFormat,
                            BadRequest = R.string.SignupCreateAccountEmailHelperUsed
                    ),
                    R.string.LoginEmailPlaceHolder,
                    TextValidationColors.SIGNUP_LOGIN_EMAIL_LINE,
                    TextValidationColors.SIGNUP_LOGIN_EMAIL_TEXT,
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            ).lparams{
                width = wdip(312)
                topMargin = hdip(22)
            }
            // Built like the email field but with no input type argument and no top margin, so it
            // sits directly under the email field.
            customEditTextLayout(
                            { text : String -> owner.onNickNameEditTextChanged(text)},
                    editProfileModel.editTextModel.nickname,
                    editProfileModel.editTextModel.nicknameValidity,
                    TextValidationMessages(
                            NotChecked = R.string.SignupBasicsNicknameLabel,
                            IllegalFormat = R.string.SignupBasicsNicknameHelperErrorShort,
                            BadRequest = R.string.SignupBasicsNicknameHelperErrorUsed
                    ),
                    R.string.SignupBasicsNicknameLabel,
                    TextValidationColors.SIGNUP_NICKNAME_LINE,
                    TextValidationColors.SIGNUP_NICKNAME_TEXT
            ).lparams{width = wdip(312)}

            // The spinners use the fragment as owner and the shared country/gender/year model, so
            // choices there land where toPersonalSettings reads them.
            countryGenderYearSpinners(owner, editProfileModel.countryGenderYearModel).lparams{width = wdip(312)}

            // Wraps the save button in its own layout so it can carry the 27-unit gap above it.
            relativeLayout {
                // validBinder ties the button to validState, which is false until set elsewhere.
                RoundedButton(R.string.SavePersonalDetails, validBinder = editProfileModel.validState) {
                    id = View.generateViewId()
                    // Anko's coroutine onClick runs this handler in a coroutine on each click.
                    onClick { owner.save() }

                }.lparams{
                    width = wdip(200)
                    height = wdip(36)
                }

            }.lparams{topMargin = hdip(27)}
        }
    }
}
