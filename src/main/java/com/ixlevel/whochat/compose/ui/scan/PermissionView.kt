/*
 * Shows composable content only after a runtime permission is granted, using Accompanist's
 * permission state. PermissionView asks for the permission once it enters composition, then reads
 * the state's status on every recomposition to pick one of three outcomes: show the content, show
 * a dialog that offers the app settings screen or exit, or show nothing. The dialog's confirm
 * button calls openAppSettings to open that screen.
 */
package com.ixlevel.whochat.compose.ui.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

/**
 * Renders block only when the permission is granted; otherwise it renders the dialog when a rationale should show,
 * and nothing at all when neither does.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionView(
    permission: String,
    context: Context = LocalContext.current,
    block: @Composable () -> Unit
) {

    val state = rememberPermissionState(permission)

    // Keyed on state, so the request runs once per state instance rather than on every
    // recomposition.
    DisposableEffect(state) {
        state.launchPermissionRequest()
        // Nothing needs undoing when this leaves composition; the effect only starts the request.
        onDispose { }
    }

    if (state.status.isGranted) {
        block()
    } else {
        if (state.status.shouldShowRationale) {
            // Since onDismissRequest is empty, tapping outside the dialog or pressing back does
            // not close it. Exit finishes the screen only when the context is an Activity;
            // otherwise it does nothing.
            AlertDialog(
                onDismissRequest = { },
                confirmButton = {
                    TextButton(onClick = { openAppSettings(context) }) {
                        Text(text = "Settings")
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            (context as? Activity)?.finish()
                        }) {
                        Text(text = "Exit")
                    }
                },
                title = { Text(text = "Permission required") },
                text = { Text(text = "Please grant the permission in the app settings.") }
            )
        }
    }
}

fun openAppSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // A "package" URI points the details screen at this app; for a package name a.b the URI is
    // package:a.b.
    intent.data = Uri.fromParts("package", context.packageName, null)
    context.startActivity(intent)
}
