package com.bellefen.development.magnustrainer.screens

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.LanguageStore
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import java.io.Serializable
import java.util.Locale
import org.jetbrains.anko.alert

/**
 * Returns true when offline, after showing the alert, so callers can stop early with a single if.
 */
inline fun BaseActivity.showNoInternetAlertIfNotConnected(): Boolean {
    val isDC = !connection.isConnected()
    if (isDC) noInternetAlert()
    return isDC
}

fun Activity.sendUserToCellularDataSettings() {
    val intent = Intent(Intent.ACTION_MAIN)
    // Explicit component of a system settings screen; where a device lacks it, startActivity
    // throws, hence the guarded calls below.
    intent.component = ComponentName("com.android.settings", "com.android.settings.Settings\$DataUsageSummaryActivity")
    startActivity(intent)
};

fun Activity.sendUserToWiFiSettings() =
        startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))

fun Activity.noInternetAlert(msg: String = resources.getString(R.string.NoInternetError)) {
    alert {
        title = resources.getString(R.string.YouAreOffline)
        message = msg
        neutralPressed(R.string.Cancel) {}
        positiveButton("Fix data") {
            startIntentWhichMightGoWrongButNotFatal(::sendUserToCellularDataSettings)
        }
        negativeButton("Fix WiFi") {
            startIntentWhichMightGoWrongButNotFatal(::sendUserToWiFiSettings)
        }
    }.show()
}

fun Activity.purchasesNotEnabled() {
    alert {
        title = resources.getString(R.string.PurchaseErrorTextGoogle)
        message = resources.getString(R.string.CannotMakePayment)
        positiveButton(R.string.EnablePurchasesButtonText) {
            val i = Intent()
            i.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            i.data = android.net.Uri.fromParts("package", packageName, null)
            startActivity(i)
        }
        negativeButton(R.string.Cancel) {} //not do anything.
    }.show()
}

/**
 * Any Exception from action becomes a generic error alert instead of a crash; Errors still
 * propagate.
 */
fun Activity.startIntentWhichMightGoWrongButNotFatal(action:() -> Unit) {
    try {
        action()
    } catch (e:Exception) {
        somethingWentWrongAlert()
    }
}

fun Activity.somethingWentWrongAlert() {
    alert (R.string.ErrorTitle) {}.show()
}

/**
 * A failed put is logged to tracker rather than rethrown, and the same bundle is returned either
 * way so calls can chain.
 */
inline fun Bundle.putSerializableAndLogAnyError(key: String?, value: Serializable?, tracker: Tracker) : Bundle {
    try {

        this.putSerializable(key, value)
    } catch (e:Throwable) {
        tracker.logException("PutSerializableError", true, Throwable("key: $key" + e.message))
    }
    return this
}

inline fun BaseActivity.actionRequiringInternet(action: () -> Unit) =
        if (connection.isConnected()) action() else noInternetAlert()

fun Activity.setLocale(languageStore: LanguageStore) {
    val languageToLoad  = languageStore.get()
    val locale = Locale(languageToLoad)
    val config = Configuration(resources.configuration)
    // Changes the process-wide default locale as well as this context's resources.
    Locale.setDefault(locale)
    config.setLocale(locale)
    baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
}
