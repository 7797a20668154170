/*
 * Starts from isNetworkAvailable when the first observer becomes active. The default-network
 * callback then updates the value until the last observer leaves.
 */
package com.renvoro.sm.util

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

/**
 * True while a network is available; follows the default network while observed.
 */
class NetworkConnectionLiveData(private val application: Application) : LiveData<Boolean>() {

    private val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val callback = object : ConnectivityManager.NetworkCallback() {
        // postValue is used because the callback runs off the main thread.
        override fun onAvailable(network: Network) = postValue(true)
        override fun onLost(network: Network) = postValue(false)
    }

    override fun onActive() {
        // Set synchronously, so observers see a value before any callback arrives.
        value = application.isNetworkAvailable
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
