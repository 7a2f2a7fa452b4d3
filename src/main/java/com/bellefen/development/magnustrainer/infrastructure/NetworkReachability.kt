/*
 * Reports whether the device has an active network and whether it is Wi-Fi, querying the system
 * connectivity service afresh on each call, so no state is kept.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkReachability {

    private fun getManager(activity : Activity) : ConnectivityManager {
        return activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private fun getInfo(activity : Activity): NetworkInfo? {
        return getManager(activity).activeNetworkInfo
    }

    fun isConnected(activity : Activity): Boolean {
        val connectivityInfo = getInfo(activity)
        // No active network gives null info, which reads as false.
        return connectivityInfo?.isConnected ?: false
    }

    fun isWiFi(activity: Activity): Boolean {
        return isOfConnectionType(activity)
    }

    private fun isOfConnectionType(activity: Activity, typeId: Int = ConnectivityManager.TYPE_WIFI): Boolean {
        val connectivityInfo = getInfo(activity)
        // Null info compares unequal to typeId, so the result is false.
        return connectivityInfo?.type == typeId
    }
}
