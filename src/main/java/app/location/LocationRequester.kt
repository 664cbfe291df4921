/*
 * Requests location updates from the platform LocationManager and sends them to a single listener.
 * Callers set a context and a listener and then call start. start fetches the LocationManager and
 * registers the fused provider on Android 12 and above, or the enabled GPS and network providers
 * below that. stop removes the listener. awaitLocation wraps this in a cancellable coroutine that
 * resumes with the first fix and stops updates after it or on cancellation.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class LocationRequester {

    private var listener: LocationListener? = null

    private var locationManager: LocationManager? = null

    private var contextRef: WeakReference<Context>? = null

    private var lifecycleOwner: LifecycleOwner? = null

    private var providerList: MutableList<String> = mutableListOf()

    /**
     * Keeps the context only weakly, and keeps it as lifecycleOwner as well when it is a
     * LifecycleOwner.
     */
    fun setContext(context: Context): LocationRequester {
        if (context is LifecycleOwner) {
            this.lifecycleOwner = context
        }
        this.contextRef = WeakReference(context)
        return this
    }

    fun setListener(listener: LocationListener): LocationRequester {
        this.listener = listener
        return this
    }

    @SuppressLint("MissingPermission")
    fun requestLocation() {
        // Keeps only the enabled GPS and network providers; for example, enabled [passive, gps,
        // network] becomes [gps, network] and both are registered.
        providerList.addAll(
            locationManager!!.getProviders(true).filter { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER })
        Log.d("OcegLocation", " requestLocation --- providerList:$providerList")
        providerList.forEach { requestUpdates(it) }
    }

    @SuppressLint("MissingPermission")
    fun requestUpdates(provider: String) {
        // Asks for updates at least 100 ms and 1 metre apart, and needs setListener to have been
        // called first because the listener is dereferenced with !!.
        locationManager?.requestLocationUpdates(provider, 100, 1F, listener!!)
    }

    //Android 12（31）及以上改用 fused 定位
    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.S)
    fun requestFusedLocation() {
        providerList.add("fused")
        Log.d("OcegLocation", " requestLocationThanS --- providerList:$providerList")
        requestUpdates("fused")
    }

    fun start() {
        val context = contextRef?.get()
        // setContext must have been called with a context that is still alive, because the cast
        // does not accept null.
        locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // S is API 31, so Android 12 and newer take the fused branch.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
            requestFusedLocation()
        }else{
            requestLocation()
        }
    }

    fun stop() {
        // Removes the same listener that was registered, so it requires setListener to have been
        // called.
        locationManager?.removeUpdates(listener!!)
    }

    companion object {

        suspend fun awaitLocation(context: Context): Location {
            return suspendCancellableCoroutine { continuation ->
                val requester = LocationRequester()
                requester.setContext(context)
                requester.setListener(object : AbstractLocationListener() {
                    override fun onLocationChanged(location: Location) {
                        // Stops updates before resuming, so later fixes do not reach a
                        // continuation that has already resumed.
                        requester.stop()
                        continuation.resume(location)
                    }
                })
                // Cancelling the awaiting coroutine also removes the location updates.
                continuation.invokeOnCancellation { requester.stop() }
                requester.start()
            }
        }
    }
}
