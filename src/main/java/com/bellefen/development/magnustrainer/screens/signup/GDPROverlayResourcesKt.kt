@file:JvmName("GDPROverlayResourcesKt")

package com.bellefen.development.magnustrainer.screens.signup

/**
 * Keeps only the setting pairs whose type belongs to screen type t.
 */
fun List<Pair<UserSettingType, Boolean>>.filterByGdprScreenType(t: GDPRScreenType) = filter { it.first.gdprScreenType == t }
