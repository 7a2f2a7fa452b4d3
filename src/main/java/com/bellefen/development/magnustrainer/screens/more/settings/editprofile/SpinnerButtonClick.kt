/*
 * Entry point for a spinner field's click listener: it forwards every argument to a new
 * SpinnerViewAction and runs it at once.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bellefen.development.magnustrainer.infrastructure.Binder
import kotlin.jvm.internal.Ref

/**
 * Opens the selector dialog of a spinner field; SpinnerViewAction does the work. The clicked view
 * is the field's button. The field's text follows the binder, so it is not needed here.
 */
fun <T> onSpinnerButtonClick(
        button: View?,
        textView: TextView,
        context: Context,
        hintColor: Int,
        binder: Binder<T?>,
        nameOfInputDataResource: Int,
        selectorViewFunction: () -> View,
        onChange: (T?) -> Unit,
        lineColor: Int
) {
    // SpinnerViewAction takes a Kotlin Ref box rather than a plain value, so the box is seeded
    // with the binder's current value before the action starts.
    val value = Ref.ObjectRef<T?>().apply { element = binder.get() }
    // The cast throws ClassCastException when the clicked view is not a Button, and also when it
    // is null.
    SpinnerViewAction(button as Button, value, context, hintColor, binder, nameOfInputDataResource, selectorViewFunction, onChange, lineColor).run()
}
