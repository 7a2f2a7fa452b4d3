/*
 * Bundles an email's address, subject and body, and turns them into a mailto view intent; the
 * companion object builds the feedback message.
 */
package com.bellefen.development.tacticsfrenzy.utils

import android.content.Intent
import android.net.Uri

data class Email(
        val address: String,
        val subject: String,
        val body: String
) {

    fun toIntent(): Intent =
            Intent(Intent.ACTION_VIEW).apply {
                // All three fields are joined into one mailto URI for ACTION_VIEW.
                data = Uri.parse("mailto:$address?subject=$subject&body=$body")
            }

    companion object {

        /**
         * Build fields are read on each call, and trimIndent removes the body's shared
         * indentation.
         */
        fun feedbackEmail(): Email =
                Email(
                        address = "feedback@company.example",
                        subject = "Feedback on Tactics Frenzy Android",
                        body = """
                Hi!
                                
                I have some feedback on the Android version of the Tactics Frenzy app.


                Phone: ${android.os.Build.MANUFACTURER} - ${android.os.Build.PRODUCT}.
                Android version: ${android.os.Build.VERSION.RELEASE}.
                VERSION_CODE: 447
                VERSION_NAME: A2.4.8
                """.trimIndent()
                )
    }
}
