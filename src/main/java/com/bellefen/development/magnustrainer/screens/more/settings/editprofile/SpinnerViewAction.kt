/*
 * Opens a titled dialog that wraps a selector view supplied by the caller, for choosing the value
 * held in binder, and reports the result through onChange. The button that opens it is disabled
 * for one second to block repeated taps. A bind on the button keeps the dialog's OK button enabled
 * only while binder holds a non-null value.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.Button

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.alert

class SpinnerViewAction<T>(
        val button: Button,
        val t: Ref.ObjectRef<T?>,
        val context: Context,
        val hintColor: Int,
        val binder: Binder<T?>,
        val nameOfInputDataResource: Int,
        val selectorViewFunction: () -> View,
        val onChange: (T?) -> Unit,
        val lineColor: Int
) {

    fun run() {
        button.isEnabled = false
        // Prevent too fast input
        Handler().postDelayed({
            button.isEnabled = true
        }, 1000)
        // Read before the dialog opens; Cancel and dismissal pass it back to onChange, OK keeps
        // the value chosen in the dialog.
        val oldValue = binder.get()
        button.id = View.generateViewId()
        val alertBuilder = context.alert(button.resources.getString(nameOfInputDataResource)) {
            button.id = View.generateViewId()
            customView = selectorViewFunction()
            positiveButton(R.string.ModalDialogAlertOK) {
                // OK reports whatever binder holds at the moment it is pressed.
                onChange(binder.get())
            }
            negativeButton(R.string.API_CANCEL_TITLE) {
                onChange(oldValue)
            }
            // A back press or any other cancel also passes the old value back.
            onCancelled {
                onChange(oldValue)
            }
        }
        // The cast assumes the builder creates an android.app.AlertDialog, because getButton is
        // needed below.
        val alert = alertBuilder.show() as AlertDialog
        button.bind(binder, {
            // OK stays unavailable while no value is chosen, and it is re-enabled as soon as
            // binder holds a non-null value.
            alert.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = binder.get() != null
        })
    }

}
