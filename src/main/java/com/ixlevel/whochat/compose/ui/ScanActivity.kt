/*
 * Shows the CameraScan composable in a full-screen activity and hands its outcome back to the
 * caller through setResult. A non-null scan is returned as RESULT_OK with the value under the
 * "scanResult" extra. A null scan or a back press returns RESULT_CANCELED, and the activity
 * finishes in every case.
 */
package com.ixlevel.whochat.compose.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat

class ScanActivity : ComponentActivity() {
    /**
     * Enabled from creation, so a back press cancels with an explicit result instead of the
     * default back handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the camera content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Add the callback to the activity's OnBackPressedDispatcher.
        onBackPressedDispatcher.addCallback(backPressedCallback)
        setContent {
            Surface(modifier = Modifier) {
                CameraScan { scanResult ->
                    if (scanResult != null){
                        val intent = Intent()
                        intent.putExtra("scanResult", scanResult)
                        setResult(Activity.RESULT_OK, intent)
                    } else {
                        setResult(Activity.RESULT_CANCELED)
                    }
                    finish()
                }
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Detaches the callback from the dispatcher when the activity is destroyed.
        backPressedCallback.remove()
    }
}
