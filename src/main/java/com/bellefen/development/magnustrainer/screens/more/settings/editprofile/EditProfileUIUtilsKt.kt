/*
 * Builds Anko view trees for choosing one value from a list held in a Binder: a country picker
 * with a filter text field above a fixed-height scrolling radio list, and a generic radio group
 * whose buttons are rebuilt from the bound alternatives. Private helpers return lambdas for dialog
 * content and dialog listeners, which give a button a new generated id and/or report a string back
 * through onChange.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.signup.Country
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.textChangedListener

/**
 * Called from countrySpinner's factory, so every call builds a fresh tree with its own generated
 * id and its own binding to the country list.
 */
fun Context.countrySpinnerLayout(
    onEditTextChanged: (newValue: String) -> Unit,
    currentCountry: Binder<Country?>,
    currentCountries: Binder<List<Country>>,
    onChange: (Country) -> Unit): LinearLayout =
    verticalLayout {
        id = View.generateViewId()
        gravity = Gravity.CENTER_HORIZONTAL

        verticalLayout {
            editText {
                setText("")
                // Reports an empty filter once during construction, so the caller starts from a
                // blank value; afterTextChanged then reports every later edit as a String.
                onEditTextChanged("")
                textSize = 12f
                hintTextColor = ContextCompat.getColor(context, R.color.medium_dark_grey)
                inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS
                background = null
                hint = resources.getString(R.string.SignupCountryTitle)

                textChangedListener {
                    afterTextChanged {
                        onEditTextChanged(it.toString())
                    }
                }
            }.lparams {
                leftMargin = wdip(17)
                rightMargin = wdip(17)
                width = matchParent
            }

            grayLine()

            scrollView {
                isVerticalScrollBarEnabled = true
                // The trailing () invokes the returned builder at once, and its view becomes the
                // ScrollView's single direct child, as ScrollView allows only one.
                addView(radioButtonSelector(context, currentCountry, currentCountries, onChange)())

            }.lparams {
                // The fixed height keeps a long list scrolling inside this box instead of
                // stretching the surrounding layout.
                height = hdip(150)
                width = matchParent
            }

            grayLine()
        }
    }

fun <T> Context.radioButtonSelectorLayout(
    alternatives: Binder<List<T>>,
    binder: Binder<T?>,
    onChange: (T) -> Unit): LinearLayout =
    linearLayout {
        radioGroup {
            val colorStateList = radioButtonColorStates(this.context)

            // Each run receives the current list; clearing all buttons first makes a new list
            // replace the old buttons rather than append to them.
            bind(alternatives) {
                this@radioGroup.removeAllViews()
                for (view in it) {
                    // Every button shares the same selection binder, onChange callback and the
                    // colorStateList computed once for this group.
                    val customView = context.customRadioButton(binder, view, colorStateList, onChange)
                    // The WRAP_CONTENT sizes are placeholders; the width and height assignments
                    // below override both.
                    val rlp = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    rlp.leftMargin = this@radioGroup.wdip(18)
                    rlp.rightMargin = 0
                    rlp.height = this@radioGroup.hdip(48)
                    rlp.width = matchParent
                    customView.layoutParams = rlp
                    this@radioGroup.addView(customView)
                }

                this@radioGroup.invalidate()

            }

        }.lparams {
            width = matchParent
        }
    }


/**
 * Each time the returned lambda runs, it assigns the button a new generated id and wraps a freshly
 * built selector view in a frameLayout.
 */
private fun <T, U> spinnerViewContent(button: View, selectorView: () -> View) : ViewManager.() -> Unit = {
        button.id = View.generateViewId()
    frameLayout {
        this@frameLayout.addView(selectorView())
    }

}

/**
 * Cancelling only regenerates the button's id and reports nothing.
 */
private fun <T, U> spinnerCancelListener(button: View) : (DialogInterface) -> Unit = {
        button.id = View.generateViewId()
}

/**
 * Regenerates the button's id, then passes oldValue to onChange.
 */
private fun <T, U> spinnerPositiveListener(button: View, onChange: (String) -> Unit, oldValue:String) = { _ : DialogInterface ->
    button.id = View.generateViewId()
    onChange(oldValue)
}

/**
 * Unlike the positive listener, this leaves the button's id unchanged and only passes oldValue to
 * onChange.
 */
private fun <T, U> spinnerNegativeListener(onChange: (String) -> Unit, oldValue:String) = {_ : DialogInterface ->
    onChange(oldValue)
}
