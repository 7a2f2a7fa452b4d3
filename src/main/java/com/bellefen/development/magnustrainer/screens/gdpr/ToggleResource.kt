/*
 * Describes each settings switch: the setting it drives, its title and explanation strings,
 * whether a switch is shown, and where it sorts. The email objects carry a UserSettingType and the
 * device objects a DeviceSetting. The covariant T lets objects of one setting type be held under a
 * common supertype.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import androidx.annotation.StringRes
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.signup.DeviceSetting
import com.bellefen.development.magnustrainer.screens.signup.UserSettingType

/**
 * ordering is a position within one group: the email objects use 1 and 2, and the device objects
 * use 1 to 4.
 */
sealed class ToggleResource<out T>(
    val setting: T,
    @StringRes val titleResource: Int,
    @StringRes val explanationResource: Int,
    val hasToggle: Boolean = true,
    val ordering: Int,
    /**Almost always same as [explanationResource]; [PushNotifications] uses a different one. */
    @StringRes val enabledExplanationResource: Int
) {
    object MonthlyNewsletter : ToggleResource<UserSettingType>(
        UserSettingType.MONTHLY_NEWSLETTER,
        R.string.SettingsNotificationsEmailNewsletterTitle,
        R.string.SettingsNotificationsEmailNewsletterText,
        true,
        1,
        R.string.SettingsNotificationsEmailNewsletterText
    )

    object Recommendations : ToggleResource<UserSettingType>(
        UserSettingType.RECOMENDATIONS,
        R.string.SettingsNotificationsEmailTipsTitle,
        R.string.SettingsNotificationsEmailTipsText,
        true,
        2,
        R.string.SettingsNotificationsEmailTipsText
    )

    /**
     * The only object with no switch. Its enabled explanation is the ModalDialogAlertOK string
     * rather than its explanation text.
     */
    object PushNotifications : ToggleResource<DeviceSetting>(
        DeviceSetting.PUSH_NOTIFICATIIONS,
        R.string.SettingsNotificationsPushTitle,
        R.string.SettingsNotificationsPushActivateText,
        false,
        1,
        R.string.ModalDialogAlertOK
    )

    /**
     * This object and the next two map to the same DeviceSetting.PUSH_NOTIFICATIIONS as
     * PushNotifications, so the setting alone does not tell them apart.
     */
    object ProductUpdates : ToggleResource<DeviceSetting>(
        DeviceSetting.PUSH_NOTIFICATIIONS,
        R.string.SettingsNotificationsProductTitle,
        R.string.SettingsNotificationsProductText,
        true,
        2,
        R.string.SettingsNotificationsProductText
    )

    object DailyTrainingReminder : ToggleResource<DeviceSetting>(
        DeviceSetting.PUSH_NOTIFICATIIONS,
        R.string.SettingsNotificationsDailyTrainingTitle,
        R.string.SettingsNotificationsDailyTrainingText,
        true,
        3,
        R.string.SettingsNotificationsDailyTrainingText
        )

    object EventReminder : ToggleResource<DeviceSetting>(
        DeviceSetting.PUSH_NOTIFICATIIONS,
        R.string.SettingsNotificationsEventTitle,
        R.string.SettingsNotificationsEventText,
        true,
        4,
        R.string.SettingsNotificationsEventText
    )
}
