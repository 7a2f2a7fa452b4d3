/*
 * Activity extensions that find the current navigation tab, map it to a completion protocol, and
 * open this app's notification settings. Only MainActivity reports a tab; any other activity gets
 * null, so isCurriculumTab is false and completionProtocol is Update.
 * getPushNotificationSettingsIntent builds the settings intent for the SDK level, and
 * navigateToPushNotificationSettings launches it.
 */
package com.bellefen.development.magnustrainer.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.bellefen.development.magnustrainer.models.CompletedProtocol
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.NavTab

fun Activity.getNavTabType() : NavTab?
        = if (this is MainActivity) this.currentTabType else null

fun Activity.isCurriculumTab() : Boolean
        = getNavTabType() == NavTab.Curriculum

val Activity.completionProtocol : CompletedProtocol
        get() = if (this.isCurriculumTab()) CompletedProtocol.Played else CompletedProtocol.Update

fun Activity.getPushNotificationSettingsIntent() = Intent().apply {
    when {
        // Greater than N_MR1 means API 26 and up, which use the platform package extra; API 21 to
        // 25 fall through to the branch below.
        Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 -> {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra("app_package", packageName)
            putExtra("app_uid", applicationInfo.uid)
        }
        else -> {
            // Below API 21 the general app details page opens instead, addressed by a package:
            // URI.
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addCategory(Intent.CATEGORY_DEFAULT)
            data = Uri.parse("package:$packageName")
        }
    }
}

fun Activity.navigateToPushNotificationSettings() {
    startActivity(getPushNotificationSettingsIntent())
}
