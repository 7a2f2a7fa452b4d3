/*
 * Builds the signup personal-details screen as a black vertical column: the owning fragment's nav
 * bar, an info text, the shared country/gender/year spinners bound to the given model, a save
 * button and a text-only skip button. The spinners read and write the model directly. Each button
 * only calls back into the owning fragment (save or skip), so that fragment decides what happens
 * next.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.graphics.Color
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.CountryGenderYearModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.countryGenderYearSpinners
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class PersonalDetailsUI(val model: CountryGenderYearModel): AnkoComponent<PersonalDetailsFragment> {
    override fun createView(ui: AnkoContext<PersonalDetailsFragment>): View = with(ui){
        verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            // A clickable root consumes touches, so they do not fall through to views beneath this
            // screen.
            isClickable = true
            gravity = Gravity.CENTER_HORIZONTAL

            owner.attachNavBar(this, resources.getString(R.string.PersonalDetailsTitle))

            textView {
                textSize = 15f
                textColor = ContextCompat.getColor(context, R.color.medium_grey)
                gravity = Gravity.CENTER
                // Adds 9 px of extra spacing between lines, with the line-height multiplier left
                // at 1.
                setLineSpacing(9f, 1f )
                setText(R.string.SignupDetailsInfoText)
            }.lparams {
                width = wdip(312)
                topMargin = hdip(22)
            }

            // The qualified reference takes this component's model, not a member of the layout
            // receiver.
            countryGenderYearSpinners(owner, this@PersonalDetailsUI.model).lparams {
                topMargin = hdip(47)
            }

            // The save button is wrapped in a relative layout so its fixed 200-dip width applies
            // inside the column.
            relativeLayout {
                RoundedButton(R.string.SavePersonalDetails) {
                    onClick { owner.save() }
                }.lparams {width = wdip(200)}
            }.lparams {
                topMargin = hdip(106)
            }

            button {
                textSize = 14f
                textColor = Color.WHITE
                gravity = Gravity.CENTER
                setLineSpacing(6f, 1f)
                // Removing the background drops the default button chrome, so the skip control
                // shows as plain white text.
                background = null
                isAllCaps = false
                onClick{ owner.skip() }

                setText(R.string.SummarySkipLevelSkipNow)
            }.lparams{
                topMargin = hdip(8)
            }
        }
    }
}
