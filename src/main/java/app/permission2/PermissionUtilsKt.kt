/*
 * Helpers for Android runtime permissions. They provide fixed camera and audio permission arrays,
 * an overlay check that can open its settings screen, and an EasyPermissions check-then-request.
 * They also provide an Activity Result launcher that counts a batch as granted only when every
 * permission in it is granted. A denied batch shows the app-settings dialog before the denial
 * callback runs.
 */
package app.permission2

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.AppSettingsDialog

@JvmField
val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

@JvmField
val AUDIO_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)

/**
 * Returns true only if overlay drawing is already allowed. When the settings page is opened, the
 * result is still false, so callers must check again after the user returns.
 */
fun checkOverlayPermission(context: Context, openSettings: Boolean): Boolean {
    var hasPermission = false
    if (Settings.canDrawOverlays(context)) {
        hasPermission = true
    } else if (openSettings) {
        // If overlay permission is not granted, open permission setting page
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
        if (context is Service || context is Application) {
            // Starting an activity outside an activity context needs a new task
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
    return hasPermission
}

/**
 * Returns true when every permission is already held. Otherwise it starts an EasyPermissions
 * request and returns false, and the outcome arrives later, not through this return value.
 */
fun Activity.requestPermissions(
    permissions: Array<String>,
    requestCode: Int,
    rationale: String = "",
): Boolean {
    // Check if already granted
    if (!EasyPermissions.hasPermissions(this, *permissions)) {
        // Not granted, need to request
        EasyPermissions.requestPermissions(this, rationale, requestCode, *permissions)
        return false
    }
    // Already granted
    return true
}

/**
 * Returns the shared array itself, so a change written into the result is seen by every later
 * caller.
 */
fun getAudioPermissions(): Array<String> = AUDIO_PERMISSIONS

fun getCameraPermissions(): Array<String> = CAMERA_PERMISSIONS

/**
 * registerForActivityResult must be called before the activity is started. Launch the returned
 * launcher with the array of permissions to request.
 */
fun AppCompatActivity.registerMultiplePermissionsLauncher(
    onGranted: () -> Unit,
    onDenied: () -> Unit,
): ActivityResultLauncher<Array<String>> =
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        handlePermissionResult(onGranted, this, onDenied, result)
    }

private fun handlePermissionResult(
    onGranted: () -> Unit,
    activity: AppCompatActivity,
    onDenied: () -> Unit,
    result: Map<String, Boolean>,
) {
    // all returns true for an empty map, so a result with no entries counts as granted.
    val granted = result.all { it.value }
    if (granted) {
        onGranted()
    } else {
        // Any single refusal in the batch opens the app-settings dialog, and only then is onDenied
        // called.
        AppSettingsDialog.Builder(activity).build().show()
        onDenied()
    }
}

/**
 * Shows the app-settings dialog with a fixed title and the given hint as its rationale.
 */
fun Activity.showPermissionHintDialog(hint: String) {
    AppSettingsDialog.Builder(this)
        .setTitle("提示")
        .setRationale(hint)
        .build()
        .show()
}
