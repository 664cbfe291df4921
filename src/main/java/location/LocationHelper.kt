/*
 * Both calls go through the application context, so they need no activity.
 */
package location

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import app.util4.AppContext

/** Whether the device's location service is on, and the way to its settings. */
object LocationHelper {

    fun isEnabled(): Boolean {
        val manager = AppContext.getAppContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        // On when either GPS or network location is on; also false when no LocationManager is
        // returned.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun openSettings() {
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContext.getAppContext().startActivity(intent)
    }
}
