package com.bellefen.development.magnustrainer.models

import android.graphics.Bitmap
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.services.AuthAccessLevel
import com.bellefen.development.magnustrainer.services.BaseConfig
import com.bellefen.development.magnustrainer.services.datamodels.AuthUser
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import java.util.Date

class User {

    val id: String

    var name: String

    var fbAuthId: String?

    var facebookId: String?

    val countryCode: String?

    val birthDate: Date?

    var imageUrl: String?

    @Transient
    var image: Bitmap?

    // Lazily replaced by an empty map when unset
    var settingsMap: MutableMap<UserSettingType, Boolean>? = null
        get() {
            // Once read, the map is never null, even after null was assigned. So the safe calls
            // below always reach a map.
            var settingMap = field;
            if (settingMap == null) {
                settingMap = mutableMapOf()
                field = settingMap
            }

            return settingMap
        }

    var settingsWereSyncedSuccessfullyServerSide: Boolean? = null

    var email: String

    val password: String?

    val userToken: String?

    val gender: Gender?

    constructor(settingsList: ArrayList<UserSetting>,
                token: String,
                facebookId: String,
                fbAuthId: String,
                id: String,
                name: String,
                email: String,
                imageUrl: String?,
                countryCode: String?,
                birthDate: Date?,
                gender: Gender?) {
        this.settingsWereSyncedSuccessfullyServerSide = true
        this.id = id
        this.name = name
        this.fbAuthId = fbAuthId
        this.facebookId = facebookId
        this.countryCode = countryCode
        this.birthDate = birthDate
        this.imageUrl = imageUrl
        this.email = email
        this.gender = gender
        this.settingsMap = settingsList.toSettingMap()
        this.userToken = token
        // Constructing a User also sets the global authentication token, so creating one has an
        // effect beyond this object.
        BaseConfig.setAuthentication(AuthAccessLevel.User, token)
        this.password = null
        this.image = null
        // Injection runs only after every field is assigned.
        TrainerApp.graph.inject(this)
    }

    constructor(authUser: AuthUser, email: String, password: String) {
        this.settingsWereSyncedSuccessfullyServerSide = true
        this.id = authUser.gameCenterUserId
        this.name = authUser.name
        this.countryCode = authUser.countryCode
        this.gender = authUser.gender?.toGender()
        this.birthDate = authUser.birthdate
        this.imageUrl = authUser.imageUrl
        this.image = authUser.image
        this.settingsMap = authUser.settingsList.toSettingMap()
        this.email = email
        this.password = password
        this.userToken = authUser.authToken
        // Same side effect as the other constructor, using the token taken from authUser.
        BaseConfig.setAuthentication(AuthAccessLevel.User, this.userToken)
        this.facebookId = null
        this.fbAuthId = null
        TrainerApp.graph.inject(this)
    }

    fun hasAgreedToPrivacyPolicy(): Boolean {
        // A missing entry counts as not agreed.
        return settingsMap?.get(UserSettingType.PRIVACYANDTERMS) == true
    }

    fun updateSettings(settingsList: List<Pair<UserSettingType, Boolean>>, settingsWereSyncedSuccessfullyServerSide: Boolean) {
        // Later pairs overwrite earlier ones with the same key. The sync flag below is set
        // whatever happened here.
        settingsList.forEach { settingsMap?.put(it.first, it.second) }
        this.settingsWereSyncedSuccessfullyServerSide = settingsWereSyncedSuccessfullyServerSide
    }

}

/**
 * Matching is case-sensitive. Any other code, such as "M", gives null.
 */
fun String.toGender(): Gender? {
    return when (this) {
        "m" -> Gender.m
        "f" -> Gender.f
        "o" -> Gender.o
        else -> null
    }
}

fun ArrayList<UserSetting>.toSettingMap() : MutableMap<UserSettingType, Boolean> {
    // Skips any setting name that fromNameServerSide does not recognise. If a
    // setting appears twice, the later entry wins.
    return this.mapNotNull { setting -> UserSettingType.fromNameServerSide(setting.setting)?.let { Pair(it, setting.isActive) } }.toMap().toMutableMap()
}

fun Map<UserSettingType, Boolean>?.toSettingList(): List<UserSetting> {
    // A null map yields an empty list rather than failing.
    if (this == null) return listOf()

    return this.map { UserSetting(it.key.nameServerSide, it.value) }
}
