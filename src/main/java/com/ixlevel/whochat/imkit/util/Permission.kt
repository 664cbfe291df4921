/*
 * Kotlin helpers for runtime permissions built on EasyPermissions and the AndroidX result API,
 * plus a check for the draw-over-other-apps permission. The check functions return true only when
 * every listed permission is already held. Otherwise they start a request and return false, so
 * callers act on the outcome in their permission callbacks. Camera and audio permission arrays and
 * request codes are provided for these calls.
 */
package com.ixlevel.whochat.imkit.util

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
import androidx.fragment.app.Fragment
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

const val cameraRationale = ""
const val cameraRequestCode = 200

const val audioRationale = "录音过程需要用到录音权限"
const val audioRequestCode = 300

val permissions_Camera = arrayOf(
    Manifest.permission.CAMERA
)

val permissions_Audio = arrayOf(
    Manifest.permission.RECORD_AUDIO
)

/**
 * Always passes an empty rationale, unlike the Activity form, which accepts one.
 */
fun Fragment.checkAndRequestPermission(
    permissions: Array<String>,
    requestCode: Int
): Boolean {
    if (!EasyPermissions.hasPermissions(requireContext(), *permissions)) {
        EasyPermissions.requestPermissions(this, "", requestCode, *permissions)
        return false
    }
    return true
}

/**
 * 申请权限
 * @param permissions 申请的权限
 * @param requestCode 申请的code
 * @param rationale 申请的解释
 * @return 是否有权限
 */
fun Activity.checkAndRequestPermission(
    permissions: Array<String>,
    requestCode: Int,
    rationale: String = ""
): Boolean {
    if (!EasyPermissions.hasPermissions(this, *permissions)) {
        EasyPermissions.requestPermissions(this, rationale, requestCode, *permissions)
        return false
    }
    return true
}

/**
 * Must be called before the activity reaches STARTED, as registerForActivityResult requires. If
 * any permission in the result is denied, the app settings dialog is shown before onDenied runs;
 * an empty result counts as granted.
 */
fun AppCompatActivity.registerRequestMultiplePermissions(
    onGranted: () -> Unit,
    onDenied: () -> Unit
): ActivityResultLauncher<Array<String>> {
    return registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (it.all { it.value }) {
            onGranted.invoke()
        } else {
            AppSettingsDialog.Builder(this).build().show()
            onDenied.invoke()
        }
    }
}

/**
 * 是否有OverlayWindow权限
 * @param context 上下文
 * @param isApplyAuthorization 是否跳转权限申请
 * @return 是否有权限
 */
fun canDrawOverlays(context: Context, isApplyAuthorization: Boolean): Boolean {
    if (Settings.canDrawOverlays(context)) {
        return true
    }
    if (isApplyAuthorization) {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${context.packageName}")
        )
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (context is Service || context is Application) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
    // Still returns false after opening the settings screen, so callers must check again when the
    // user comes back.
    return false
}
