/*
 * Gives LocationListener empty status and provider callbacks, so subclasses only have to implement
 * onLocationChanged.
 */
package app.location

import android.location.LocationListener
import android.os.Bundle

abstract class AbstractLocationListener : LocationListener {
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

}
