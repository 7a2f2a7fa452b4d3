/*
 * Request body for creating an account: credentials, optional profile details and a client app
 * name that defaults to "trainer". The email-list choice is a constructor parameter only, not a
 * property, so it reaches the server only through settingsList.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.services.BaseBody
import java.util.Date

class RegisterBody(
    val username: String,
    val email: String,
    val password: String,
    val name: String,
    val countryCode: String?,
    val birthDate: Date?,
    val genderCode: String?,
    wantsToBeOnEmailList: Boolean,
    val imageUrl: String? = null,
    val facebookId: String? = null,
    val clientApp: String = "trainer"
) : BaseBody() {
    /**
     * Built once per instance. The one flag sets the email list, monthly newsletter and
     * recommendations settings to the same value, while privacy and terms is always sent as true.
     */
    val settingsList: List<UserSetting> = listOf(
        UserSetting(UserSettingType.EMAILLIST.nameServerSide, wantsToBeOnEmailList),
        UserSetting(UserSettingType.MONTHLY_NEWSLETTER.nameServerSide, wantsToBeOnEmailList),
        UserSetting(UserSettingType.RECOMENDATIONS.nameServerSide, wantsToBeOnEmailList),
        UserSetting(UserSettingType.PRIVACYANDTERMS.nameServerSide, true)
    )
}
