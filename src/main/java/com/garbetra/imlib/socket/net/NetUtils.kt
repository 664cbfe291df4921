package com.garbetra.imlib.socket.net

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Network checks of the socket client. */
object NetUtils {
    /** True while the active network reaches the internet. */
    fun isNetEnable(connectivityManager: ConnectivityManager): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
