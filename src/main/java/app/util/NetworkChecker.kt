/*
 * Reports whether the device currently has a connected active network.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkChecker {
    /**
     * True while the active network is connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // Without a ConnectivityManager the answer is false rather than an exception.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }
}
