/*
 * Publishes a Boolean connectivity state to observers as LiveData. On Lollipop and later, onActive
 * registers a callback for Wi-Fi or cellular networks that keeps a set of available networks, and
 * onInactive unregisters it. On older devices a timer polls the active network every two seconds
 * instead, and onInactive cancels it. Callback updates use postValue, while the polling path
 * assigns value on the UI thread.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import java.util.Date
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class Connection(private val cm: ConnectivityManager): LiveData<Boolean>(){

    private var timer: Timer? = null

    /**
     * Shared by the callbacks and onActive, so every access synchronizes on the set itself.
     */
    private val availableNetworks = mutableSetOf<Network>()

    fun isConnected(): Boolean {
        // value is null until the first update arrives, so this returns false until then.
        return value == true
    }

    val notConnected: Boolean
        get() = !isConnected()

    private val networkStateObject =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            object : ConnectivityManager.NetworkCallback() {

                override fun onLost(network: Network) {
                    super.onLost(network)
                    // The state stays true while any other network remains; for example, losing
                    // Wi-Fi with cellular still in the set keeps it true.
                    val stillConnected = synchronized(availableNetworks) {
                        availableNetworks.remove(network)
                        availableNetworks.isNotEmpty()
                    }
                    setConnected(stillConnected)
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    setConnected(false)
                }

                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    synchronized(availableNetworks) { availableNetworks.add(network) }
                    setConnected(true)
                }
            }

        } else {
            null
        }


    private fun setConnected(connected: Boolean) {
        // This skips posting when the state is unchanged, and postValue lets it be called from the
        // callback's thread.
        if (value != connected) postValue(connected)
    }

    override fun onInactive() {
        super.onInactive()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && networkStateObject != null) {
            // This is paired with the registration in onActive, which runs when the first observer
            // becomes active.
            cm.unregisterNetworkCallback(networkStateObject)
        } else {
            timer?.cancel()
        }
    }

    override fun onActive() {
        super.onActive()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && networkStateObject != null) {
            // Clearing the set stops networks left from an earlier active period from keeping the
            // state true.
            synchronized(availableNetworks) { availableNetworks.clear() }
            cm.registerNetworkCallback(networkRequestBuilder(), networkStateObject)
        } else {

            doAsync {

                // Poll the active network every two seconds on older devices
                timer = fixedRateTimer(startAt = Date(), period = 2000) {

                    uiThread {
                        // Missing network info counts as disconnected.
                        val connected = cm.activeNetworkInfo?.isConnected ?: false
                        if (connected != value) {
                            value = connected
                        }
                    }
                }
            }
        }

    }


    /**
     * Both transports are added, so a network with either one matches the request.
     */
    private fun networkRequestBuilder(): NetworkRequest {
        return NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
    }

}
