/*
 * An AndroidX, API 23+ Fragment with no layout that requests the overlay permission through the
 * system settings screen for this package. Callers register keyed callbacks: the first register
 * starts the request, and later ones wait for the same result. onActivityResult for code 5001
 * rechecks the permission, invokes each waiting callback once and nulls it, and clears the
 * in-flight flag.
 */
package app.common

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment

@RequiresApi(Build.VERSION_CODES.M)
class OverlayPermissionFragment : Fragment(0), OverlayPermissionListener {

    /**
     * True only while a settings launch is awaiting its result.
     */
    private var requested = false

    /**
     * Key to callback; null means answered, so an entry is not invoked twice.
     */
    private var pendingCallbacks: MutableMap<String, ((Boolean) -> Unit)?> = mutableMapOf()

    override fun register(key: String, callback: ((Boolean) -> Unit)?) {
        callback ?: return
        pendingCallbacks[key] = callback
        if (requested) return

        try {
            // Detached fragments leave the callback queued without launching.
            val packageName = context?.packageName ?: return
            val uri = Uri.parse("package:$packageName")
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri),
                5001
            )
            requested = true
        } catch (e: Throwable) {
            // A failed launch answers all queued callbacks immediately with the current permission
            // state, falling back to false without a context.
            val result = context?.let { Settings.canDrawOverlays(it) } ?: false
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
            // Reset first so a later register launches anew.
            requested = false
            val result = Settings.canDrawOverlays(activity)
            pendingCallbacks.forEach { entry ->
                entry.value?.invoke(result)
                pendingCallbacks[entry.key] = null
            }
        } catch (e: Throwable) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retention keeps queued callbacks alive through configuration changes.
        retainInstance = true
    }
}
