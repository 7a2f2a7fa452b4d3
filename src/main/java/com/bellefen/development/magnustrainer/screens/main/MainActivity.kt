package com.bellefen.development.magnustrainer.screens.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.bellefen.development.magnustrainer.R
import org.jetbrains.anko.alert
import org.json.JSONException
import org.json.JSONObject

/**
 * Returns null instead of throwing when the key is missing or its value cannot be read as a
 * string.
 */
fun JSONObject.getStringDefaultToNull(key: String): String? {
    return try {
        getString(key)
    } catch (e: JSONException) {
        null
    }
}

fun Activity.somethingWentWrong() {
    alert {
        title = resources.getString(R.string.ErrorTitle)
        positiveButton(R.string.ModalDialogAlertOK) { }
    }.show()
}

fun Activity.somethingWentWrongToast() {
    val toast = Toast.makeText(this, R.string.ErrorTitle, Toast.LENGTH_SHORT)
    toast.show()
}

/**
 * startActivity throws when no app handles ACTION_VIEW for this URI; a toast is shown instead of
 * crashing.
 */
fun Activity.openLink(link: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    } catch (e: ActivityNotFoundException) {
        val toast = Toast.makeText(this, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_SHORT)
        toast.show()
        e.printStackTrace()
    }
}
