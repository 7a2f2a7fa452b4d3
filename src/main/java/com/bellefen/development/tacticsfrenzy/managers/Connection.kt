/*
 * Publishes, as a LiveData Boolean, whether any Wi-Fi or cellular network is up. While observed, a
 * NetworkCallback keeps a set of available networks: onAvailable adds one, and onLost removes one
 * and reports whether any remain. Every change goes through setConnected, which posts only when
 * the state differs.
 */
package com.bellefen.development.tacticsfrenzy.managers

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData

class Connection(private val cm: ConnectivityManager): LiveData<Boolean>() {
    /**
     * Touched only inside synchronized blocks, both from the callback methods and from onActive,
     * which clears it before registering.
     */
    private val availableNetworks = mutableSetOf<Network>()

    private val networkStateObject =

            @RequiresApi(Build.VERSION_CODES.M)
            object : ConnectivityManager.NetworkCallback() {
                override fun onLost(network: Network) {
                    super.onLost(network)
                    // Removing the network and testing for emptiness happen under one lock. Losing
                    // one of two tracked networks therefore still reports true, and losing the
                    // last reports false.
                    setConnected(synchronized(availableNetworks) {
                        availableNetworks.remove(network)
                        availableNetworks.isNotEmpty()
                    })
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

    /**
     * postValue hands the update to the main thread, so this can be called from the callback.
     * Comparing with value first skips posts that would repeat the current state.
     */
    private fun setConnected(connected: Boolean) {
        if (value != connected) {
            postValue(connected)
        }
    }
    override fun onInactive() {
        super.onInactive()
        cm.unregisterNetworkCallback(networkStateObject)

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActive() {
        super.onActive()
        // The callback is registered only while the LiveData has active observers. onInactive
        // unregisters this same object, so the two calls must stay paired. Registering reports
        // each matching network again.
        synchronized(availableNetworks) { availableNetworks.clear() }
        cm.registerNetworkCallback(networkRequestBuilder(), networkStateObject)
    }

    /**
     * Giving two transport types makes the request match a network that has either one, so Wi-Fi
     * or cellular alone counts as connected.
     */
    private fun networkRequestBuilder() = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build()
}
