/*
 * Builds the Anko views for the country, gender and birth-year fields and the text inputs of the
 * profile form. Each view reads its state from a Binder through bind callbacks and reports user
 * changes back through binder.set and onChange lambdas. The spinner-style fields receive a factory
 * lambda from countrySpinner, yearSpinner or radioButtonSelector and hand it to
 * onSpinnerButtonClick, which decides when the selector is built. Birth years are clamped between
 * a resource minimum and the current year minus a resource minimum age.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.models.Gender
import com.bellefen.development.magnustrainer.screens.signup.Country

import java.util.Calendar

import org.jetbrains.anko.AnkoException
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.numberPicker
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.textChangedListener

/**
 * Builds a field with a small title, a value row and a 1-dip underline. The title appears only
 * once the binder holds a value. The value row shows a gray placeholder until then. A transparent
 * full-size button lies over the row, and a clear icon is visible only while a value is set.
 * selectorViewFunction is not invoked here; it is only forwarded to onSpinnerButtonClick when the
 * row is tapped.
 */
fun <T> Context.spinnerView(
    onChange: (T?) -> Unit,
    binder: Binder<T?>,
    nameOfInputDataResource: Int,
    selectorViewFunction: () -> View
): LinearLayout {
    // Both colors are resolved once and captured by the bind callbacks and the click handler.
    val colorGray = ContextCompat.getColor(this, R.color.medium_grey)
    val colorDarkGray = ContextCompat.getColor(this, R.color.medium_dark_grey)
    // lateinit because the view is created inside the nested builder below but read later by the
    // click handler and by the clear icon's lparams, which both run after the assignment.
    lateinit var tfInputTextBinder: TextView

    return verticalLayout {
        id = View.generateViewId()
        gravity = Gravity.CENTER_HORIZONTAL

        val tvTopTitleTextBinder = textView {
            id = View.generateViewId()
            setLineSpacing(6f, 1f)
            textSize = 12f
            textColor = colorGray
            gravity = Gravity.START
        }

        // A null value leaves the title empty, so the placeholder in the value row does the
        // labelling; any value shows the same resource string as a caption instead.
        tvTopTitleTextBinder.bind(binder) {
            tvTopTitleTextBinder.text = if (it == null) "" else tvTopTitleTextBinder.resources.getString(nameOfInputDataResource)
        }

        tvTopTitleTextBinder.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            height = hdip(20)
            width = matchParent
            topMargin = hdip(9)
        }

        relativeLayout {
            val tfInputTextBinderId = relativeLayout {
                id = View.generateViewId()
                tfInputTextBinder = textView {
                    id = View.generateViewId()
                    setLineSpacing(7f, 1f)
                    textColor = Color.WHITE
                    textSize = 17f
                }

                // For null the row shows the resource string in gray; otherwise it shows the
                // value's toString in white, e.g. a birth year of 1990 is shown as "1990".
                tfInputTextBinder.bind(binder) {
                    if (it == null) {
                        tfInputTextBinder.textColor = colorGray
                        tfInputTextBinder.text = tfInputTextBinder.resources.getString(nameOfInputDataResource)
                    } else {
                        tfInputTextBinder.textColor = Color.WHITE
                        tfInputTextBinder.text = it.toString()
                    }
                }

                tfInputTextBinder.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                    topMargin = hdip(1)
                    height = matchParent
                    width = matchParent
                }

                // The button is transparent and matches the row's size, so a tap anywhere on the
                // text opens the selector through onSpinnerButtonClick.
                button {
                    id = View.generateViewId()
                    setBackgroundColor(Color.TRANSPARENT)

                    onClick {
                        onSpinnerButtonClick(
                            it,
                            tfInputTextBinder,
                            this@spinnerView,
                            colorGray,
                            binder,
                            nameOfInputDataResource,
                            selectorViewFunction,
                            onChange,
                            colorDarkGray
                        )
                    }

                    layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                        width = matchParent
                        height = matchParent
                    }
                }
            }.lparams(width = matchParent, height = hdip(24))

            bottomPadding = hdip(6)

            imageView {
                // The icon is GONE while there is no value. bringToFront raises it above the
                // sibling layout holding the tap button, so taps on the icon reach it rather than
                // the button.
                bind(binder) {
                    visibility = if (it == null) View.GONE else View.VISIBLE
                    if (it != null) bringToFront()
                }

                // Setting null reruns the bind callbacks above, which hide this icon and restore
                // the placeholder; onChange(null) then tells the caller the value was cleared.
                onClick {
                    binder.set(null)
                    onChange(null)
                }

                this.setImageResource(R.drawable.ic_clear_input)

                // -1 is View.NO_ID. Both ids come from generateViewId above, so the AnkoException
                // is thrown only if those assignments are removed.
                lparams {
                    val relId = tfInputTextBinderId.id
                    if (relId == -1) {
                        throw AnkoException("Id is not set for $tfInputTextBinderId")
                    }
                    addRule(RelativeLayout.ALIGN_RIGHT, relId)

                    val relId2 = tfInputTextBinder.id

                    if (relId2 == -1) {
                        throw AnkoException("Id is not set for $tfInputTextBinder")
                    }

                    addRule(RelativeLayout.ALIGN_TOP, relId2)
                }
            }

        }

        // Underline spanning the full width, drawn in the darker gray.
        view {
            setBackgroundColor(colorDarkGray)

            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                height = this@verticalLayout.hdip(1)
                width = matchParent
            }
        }
    }
}

/**
 * ColorStateList uses the first state set that matches, so the negated checked state gives
 * unchecked buttons medium_dark_grey and checked ones green.
 */
fun radioButtonColorStates(context: Context) = ColorStateList(
    arrayOf(
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_checked)
    ),
    intArrayOf(
        ContextCompat.getColor(
            context,
            R.color.medium_dark_grey
        ),
        ContextCompat.getColor(
            context,
            R.color.green
        )
    )
)

/**
 * Returns a lambda rather than a view, so the country list layout is built only when the spinner
 * invokes it.
 */
fun countrySpinner(context: Context, currentCountry: Binder<Country?>, currentCountries: Binder<List<Country>>, onEditTextChanged: (String) -> Unit, onChange: (Country) -> Unit): () -> LinearLayout =
    {
        context.countrySpinnerLayout(
            onEditTextChanged,
            currentCountry,
            currentCountries,
            onChange
        )
    }

/**
 * The line gets no size here; the caller sets its layout params.
 */
fun ViewManager.darkGrayLine() = view {
    setBackgroundColor(ContextCompat.getColor(context, R.color.dark_grey))
}

/**
 * An outer LinearLayout wraps a full-width inner strip 1 dip tall, so the visible line is always
 * one dip regardless of the outer size.
 */
fun ViewManager.grayLine() = linearLayout {
    linearLayout {
        setBackgroundColor(Color.LTGRAY)
    }.lparams {
        width = matchParent
        height = context.dip(1)
    }
}

/**
 * Clamps into minimumBirthYear..maxBirthYear. With MinimumAge 13, any year later than the current
 * year minus 13 becomes that year. coerceIn throws IllegalArgumentException if the minimum
 * resource exceeds the computed maximum.
 */
fun Int.coerceYearInValidBirthYearRange(ctx: Context) = coerceIn(minimumBirthYear(ctx), maxBirthYear(ctx))

/**
 * Evaluated on each call from the device Calendar, so the upper bound moves forward as the
 * calendar year changes.
 */
fun maxBirthYear(ctx: Context) = Calendar.getInstance().get(Calendar.YEAR) - ctx.resources.getInteger(R.integer.MinimumAge)

fun minimumBirthYear(ctx: Context) = ctx.resources.getInteger(R.integer.MinimumBirthYear)

/**
 * A null binder value falls back to the DefaultBirthYear resource before clamping. The binder
 * itself is left unchanged here.
 */
fun initBirthYearFromBinder(b: Binder<Int?>, ctx: Context): Int = b.get().let { nullableBinder ->
    (nullableBinder ?: ctx.resources.getInteger(R.integer.DefaultBirthYear)).coerceYearInValidBirthYearRange(ctx)
}

/**
 * The factory builds a fresh 200-dip number picker each time it is invoked. Blocking descendant
 * focus stops the picker's inner text field from taking focus, so the year is chosen only by
 * scrolling.
 */
fun yearSpinner(context: Context, binder: Binder<Int?>, onChange: (Int) -> Unit): () -> LinearLayout = {
    context.verticalLayout {
        gravity = Gravity.CENTER_HORIZONTAL

        numberPicker(R.style.YearPickerStyle) {
            gravity = Gravity.CENTER_HORIZONTAL
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            minValue = resources.getInteger(R.integer.MinimumBirthYear)
            maxValue = maxBirthYear(context)
            // The clamped initial year is written back to the binder, so a null value becomes the
            // concrete year shown.
            value = initBirthYearFromBinder(binder, context)
            binder.set(value)

            // Scrolling only reports through onChange; the binder is not updated in this listener.
            setOnValueChangedListener { _, _, newVal ->
                onChange(newVal)
            }

            // The initial year is reported immediately, so the caller gets the default selection
            // even if the user never scrolls.
            onChange(value)

            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                height = this@verticalLayout.hdip(200)
                width = matchParent
            }

            // Tint the picker's selection divider; the field is private, so it is set via reflection
            try {
                // Any Throwable, such as the field being absent on a given platform version, is
                // swallowed and the default divider stays.
                val field = javaClass.getDeclaredField("mSelectionDivider")

                field.isAccessible = true

                field.set(this, ColorDrawable(ContextCompat.getColor(context, R.color.green)))
            } catch (ignored: Throwable) {
            }

            // Redraws so the replaced divider drawable is painted.
            invalidate()
        }
    }
}

/**
 * The factory defers building the radio layout until the spinner invokes it.
 */
fun <T> radioButtonSelector(context: Context, binder: Binder<T?>, alternatives: Binder<List<T>>, onChange: (T) -> Unit): () -> LinearLayout = {
    context.radioButtonSelectorLayout(
        alternatives,
        binder,
        onChange
    )
}

/**
 * The button starts checked when its element equals the binder's current value. A click only calls
 * onChange with the element; the binder is not set here.
 */
fun <T> Context.customRadioButton(binder: Binder<T?>, element: T, colorStateList: ColorStateList, onChange: (T) -> Unit): AppCompatRadioButton {
    val button = AppCompatRadioButton(this)

    button.id = View.generateViewId()
    button.text = element.toString()
    button.textSize = 14f
    button.isChecked = element == binder.get()

    // buttonTintList exists only from Lollipop; older devices use the AppCompat support tint with
    // the same colors.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        button.buttonTintList = colorStateList
    } else {
        button.supportButtonTintList = colorStateList
    }

    button.onClick {
        onChange(element)
    }

    return button
}

fun ViewManager.customEditText(
    onTextChanged: (String) -> Unit,
    binder: Binder<String>,
    hintStringResource: Int,
    reqFocus: Boolean = false,
    inpType: Int = InputType.TYPE_CLASS_TEXT,
    hintColor: Int = R.color.medium_grey,
    navigateAutomaticallyIfPossible: () -> Unit = {}
): EditText {
    return editText {
        id = View.generateViewId()
        inputType = inpType
        setTextColor(Color.WHITE)
        textSize = 17f
        isFocusableInTouchMode = true
        alpha = 1.0f
        isFocusable = true
        gravity = Gravity.START
        setHint(hintStringResource)
        setHintTextColor(ContextCompat.getColor(context, hintColor))
        background = null

        // Focus is requested only when the caller asks for it and the field is still blank.
        if (reqFocus && text.isNullOrBlank()) {
            requestFocus()
        }

        // The text is compared before calling setText because setText would move the cursor and
        // fire afterTextChanged again, which writes the binder once more.
        this.bind(binder) {
            if (text.toString() != it) this.setText(it)
        }

        // Each edit is stored in the binder first and then reported. The resulting bind callback
        // sees matching text and skips setText.
        textChangedListener {
            afterTextChanged { newText ->
                val txt = newText.toString()
                binder.set(txt)
                onTextChanged(txt)
            }
        }

        // Done and Next are consumed after calling navigateAutomaticallyIfPossible. Other actions
        // return false so the default IME handling still runs.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                navigateAutomaticallyIfPossible()
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }
    }
}

/**
 * Stacks a caption, the edit text, an underline and an optional validation message. The caption
 * and message follow the text and validation binders.
 */
fun ViewManager.customEditTextLayout(
    onTextChanged: (String) -> Unit,
    binder: Binder<String>,
    errorBinder: Binder<TextValidationResult>?,
    textValidationMessages: TextValidationMessages?,
    hintStringResource: Int,
    lineColors: TextValidationColors = TextValidationColors.SIGNUP_PASSWORD_LINE,
    textValidationColors: TextValidationColors = TextValidationColors.SIGNUP_PASSWORD_TEXT,
    inpType: Int = InputType.TYPE_CLASS_TEXT,
    requestFocus: Boolean = false,
    hintColor: Int = R.color.medium_grey,
    navigateAutomaticallyIfPossible: () -> Unit = {}
) = verticalLayout {
    val hintText = textView {
        id = View.generateViewId()
        textSize = 12f
        textColor = ContextCompat.getColor(context, hintColor)
        gravity = Gravity.START
    }

    // The caption is blank while the text is empty, when the EditText's own hint is visible. Once
    // text exists, the same hint string moves up as the caption.
    hintText.bind(binder) {
        hintText.text = if (it == "") "" else hintText.resources.getString(hintStringResource)
    }

    hintText.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
        width = matchParent
        topMargin = hdip(9)
    }

    customEditText(
        onTextChanged,
        binder,
        hintStringResource,
        requestFocus,
        inpType,
        navigateAutomaticallyIfPossible = navigateAutomaticallyIfPossible
    ).layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
        width = matchParent
    }

    val line = view { }

    // Without an errorBinder the underline stays dark_grey; otherwise lineColors maps each
    // validation result to its color.
    if (errorBinder == null) {
        line.setBackgroundColor(ContextCompat.getColor(line.context, R.color.dark_grey))
    } else {
        line.bind(errorBinder) {
            line.setBackgroundColor(ContextCompat.getColor(line.context, lineColors.getColor(it)))
        }
    }

    val lineParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

    lineParams.topMargin = hdip(resources.getInteger(R.integer.line_under_edit_text_top_margin))

    if (errorBinder == null) {
        lineParams.height = hdip(1)
    } else {
        // The params object is shared with the line, so a result whose line color is red makes the
        // underline 2 dip thick and any other result keeps it at 1 dip.
        bind(errorBinder) {
            lineParams.height = if (lineColors.getColor(it) == R.color.red) hdip(2) else hdip(1)
        }
    }

    lineParams.width = matchParent

    line.layoutParams = lineParams

    // The message row exists only when both the messages and the errorBinder are given. A blank
    // message sets it GONE so it takes no vertical space.
    if (textValidationMessages != null && errorBinder != null) {
        textView {
            id = View.generateViewId()
            setLineSpacing(8f, 1f)
            gravity = Gravity.START

            bind(errorBinder) {
                setTextColor(ContextCompat.getColor(context, textValidationColors.getColor(it)))
                text = textValidationMessages.getMessage(resources, it)
                visibility = if (text.isBlank()) View.GONE else View.VISIBLE
            }

            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                topMargin = this@verticalLayout.hdip(resources.getInteger(R.integer.message_below_edit_text_top_margin))
            }
        }
    }
}

/**
 * Each spinnerView is built through context rather than this builder, so it is sized to 312 by 64
 * and then added by hand. The same fragment method receives both selector picks and clears to
 * null.
 */
fun ViewManager.countryGenderYearSpinners(fragment: ICountryGenderYearFragment, countryGenderYearModel: CountryGenderYearModel) =
    verticalLayout {
        context.spinnerView(
            fragment::selectCountry,
            countryGenderYearModel.country,
            R.string.SignupCountryTitle,
            countrySpinner(
                context,
                countryGenderYearModel.country,
                countryGenderYearModel.currentCountries,
                fragment::onCountryEditTextChanged,
                fragment::selectCountry
            )
        ).also {
            it.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                width = wdip(312)
                height = hdip(64)
            }
            addView(it)
        }

        // The genders are listed in the fixed order m, f, o and wrapped with their display
        // strings. They are placed in a new Binder, so the alternatives do not change after
        // creation.
        val genders = listOf(Gender.m, Gender.f, Gender.o).map { GenderToString.newInstance(it, resources) }

        context.spinnerView(
            fragment::selectGender,
            countryGenderYearModel.gender,
            R.string.SignupGenderTitle,
            radioButtonSelector(
                context,
                countryGenderYearModel.gender,
                Binder(genders),
                fragment::selectGender
            )
        ).also {
            it.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                width = wdip(312)
                height = hdip(64)
            }
            addView(it)
        }

        // yearSpinner writes the clamped year into the birthYear binder when its factory runs, so
        // this field shows a value after the selector has been built once.
        context.spinnerView(
            fragment::selectBirthYear,
            countryGenderYearModel.birthYear,
            R.string.SignupAgeTitleAndroid,
            yearSpinner(
                context,
                countryGenderYearModel.birthYear,
                fragment::selectBirthYear
            )
        ).also {
            it.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                width = wdip(312)
                height = hdip(64)
            }
            addView(it)
        }
    }
