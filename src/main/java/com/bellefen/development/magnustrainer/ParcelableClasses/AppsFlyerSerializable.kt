/*
 * Carries install or deep-link attribution values between components as a Serializable, built from
 * a Bundle by fromBundle.
 */
package com.bellefen.development.magnustrainer.ParcelableClasses

import android.os.Bundle

import java.io.Serializable

data class AppsFlyerSerializable(
    val pid: String?,
    val shortlink: String?,
    val afDp: String?,
    val afDeeplink: Boolean?,
    val afTranId: String?,
    val campaign: String?
) : Serializable {

    fun getDeeplinkParams() = afDp?.substringAfterLast("magnustrainer%3A%2F%2F", "")?.split("%2F") ?: emptyList()

    companion object {
        private const val KEY = "appsFlyerData"

        val key = KEY

        // A null Bundle yields all-null fields. af_deeplink is true only for the text "true" in
        // any case, and campaign falls back to the "c" entry.
        fun fromBundle(b: Bundle?) = AppsFlyerSerializable(
            pid = b?.getString("pid"),
            shortlink = b?.getString("shortlink"),
            afDp = b?.getString("af_dp"),
            afDeeplink = b?.getString("af_deeplink")?.toBoolean(),
            afTranId = b?.getString("af_tranid"),
            campaign = b?.getString("campaign") ?: b?.getString("c")
        )
    }


}
