/*
 * Builds the special offer screen as an Anko view tree from a SpecialOfferModel and its owning
 * fragment. A centred column holds a close-style nav bar, a code input tied to model.code and
 * model.status, and a button whose enablement follows model.buttonActive. Text edits go to the
 * fragment's onEditTextChanged and taps to activateTrial, with labels taken from the offer type's
 * resources.
 */
package com.bellefen.development.magnustrainer.screens.specialoffer

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationMessages
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.customEditTextLayout
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class SpecialOfferUI(private val model: SpecialOfferModel) : AnkoComponent<SpecialOfferFragment> {
    override fun createView(ui: AnkoContext<SpecialOfferFragment>): RelativeLayout = ui.relativeLayout {
        backgroundColor = Color.BLACK
        // The clickable root consumes touches, so they do not fall through to views beneath this
        // screen.
        isClickable = true

        // Messages come from the offer type's resources; the third slot is passed as 0, and the
        // last names the purchase error text.
        val textValidationMessages = TextValidationMessages(model.specialOfferType.invalidFormatResource,  model.specialOfferType.codeInvalidResource, 0, R.string.PurchaseErrorTextGoogle )
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            // region Nav Bar
            ui.owner.attachNavBar(this, ui.owner.getString(model.specialOfferType.titleResource), navBarType = NavBarType.Close)
            // endregion
            customEditTextLayout(ui.owner::onEditTextChanged, model.code, model.status, textValidationMessages, model.specialOfferType.hintResource).lparams {
                width = wdip(312)
                topMargin = hdip(100)
            }

            relativeLayout {
                RoundedButton(model.specialOfferType.buttonResource, validBinder = model.buttonActive) {
                    // Gives the button a fresh runtime id before its tap handler is wired to the
                    // fragment.
                    setId(View.generateViewId())
                    onClick { ui.owner.activateTrial() }
                }.lparams {
                    topMargin = hdip(27)
                }
            }
        }.lparams {
            centerHorizontally()
        }

        // The disclaimer is optional: when the offer type supplies no resource, no text view is
        // added.
        model.specialOfferType.disclamerResource?.let {
            textView {
                textColor = ContextCompat.getColor(ui.ctx, R.color.medium_grey)
                gravity = Gravity.CENTER
                textSize = 10.toFloat()
                setLineSpacing(2.toFloat(), 1.toFloat())
                setText(it)
            }.lparams {
                width = wdip(304)
                // The margin is measured from the root's top, not from below the column, so the
                // text's position does not shift with the column's content.
                topMargin = hdip(526)
                centerHorizontally()
            }
        }
    }
}
