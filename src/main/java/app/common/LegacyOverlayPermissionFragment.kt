/*
 * A retained platform Fragment that asks the user for the draw-over-other-apps permission by
 * opening the system settings page for this package. It reports the result to callbacks stored by
 * key. The first register call launches the settings screen, and calls made while a request is
 * outstanding only queue. When result 5001 returns, the permission is checked again, and each
 * queued callback is invoked and then nulled.
 */
package app.common

import android.app.Fragment
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.RequiresApi

class LegacyOverlayPermissionFragment : Fragment(), OverlayPermissionListener {


    /**
     * Set only after a successful launch and reset when the result arrives.
     */
    private var requested = false


    /**
     * A null value marks a key already answered. Registering the same key again replaces its
     * callback.
     */
    private var pendingCallbacks: MutableMap<String, ((Boolean) -> Unit)?> = mutableMapOf()

    override fun register(key: String, callback: ((Boolean) -> Unit)?) {
        callback ?: return
        pendingCallbacks[key] = callback
        if (requested) return

        try {
            // Without an attached context, the callback stays queued and nothing is launched.
            val packageName = context?.packageName ?: return
            val uri = Uri.parse("package:$packageName")
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri),
                5001
            )
            requested = true
        } catch (e: Throwable) {
            // If launching fails, everyone is answered at once with the current state, or false
            // when there is no activity.
            val result = activity?.let { Settings.canDrawOverlays(it) } ?: false
            pendingCallbacks.forEach { entry ->
                entry.value?.invoke(result)
                pendingCallbacks[entry.key] = null
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 5001) return

        try {
            // Cleared first so the next register call launches the settings screen again.
            requested = false
            val result = Settings.canDrawOverlays(activity)
            pendingCallbacks.forEach { entry ->
                entry.value?.invoke(result)
                pendingCallbacks[entry.key] = null
            }
        } catch (e: Throwable) {
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the queue and flag across configuration changes.
        retainInstance = true
    }
}
