@file:JvmName("EditGdprModelKt")

package com.bellefen.development.magnustrainer.screens.gdpr

import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting

/**
 * Parse user settings map into a list of UserSetting to be saved on the server
 * @receiver The map to parse into a UserSetting list
 * @return a list of UserSetting keyed by the server side setting name
 */
fun Map<UserSettingType, Boolean>.userSettingsMapToUserSettingList(): List<UserSetting> {
    // Output order follows the map's iteration order. An empty map gives an empty list.
    return this
            .toList()
            .map { UserSetting(it.first.nameServerSide, it.second) }
}
