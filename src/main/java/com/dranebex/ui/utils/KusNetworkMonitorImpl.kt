/*
 * Reports connectivity as a LiveData that watches the system only while it has active observers.
 * onActive posts the current state and registers a callback for internet-capable networks, and
 * onInactive removes it.
 */
package com.dranebex.ui.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

internal class KusNetworkMonitorImpl(context: Context) : KusNetworkMonitor() {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = postValue(true)

        // Losing one network re-checks, since another may still be active.
        override fun onLost(network: Network) = postValue(isConnected())
    }

    /**
     * The active-network query used here is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun isConnected() = connectivityManager.activeNetworkInfo?.isConnected == true

    override fun onActive() {
        postValue(isConnected())
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            callback,
        )
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
