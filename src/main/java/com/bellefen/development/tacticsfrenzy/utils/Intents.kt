/*
 * Opens an email app with the prefilled feedback message, or shows an alert giving the address
 * when no app can handle the intent.
 */
package com.bellefen.development.tacticsfrenzy.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import org.jetbrains.anko.alert

internal fun Activity.composeFeedbackEmail() {
    try {
        startActivity(Email.feedbackEmail().toIntent())
    } catch (e: ActivityNotFoundException) {
        alert {
            title = "Could not open email app"
            message = "Try feedback@company.example"
        }.show()
    }
}
