/*
 * Shows the scan result page for the required "type" extra, drawn edge to edge, and routes both
 * system back and the page's own back action through one callback that finishes with a cancelled
 * result.
 */
package com.ixlevel.whochat.compose.ui.scan

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat

class ScanResultActivity : ComponentActivity() {
    lateinit var type: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the activity finishes and returns before drawing anything.
        type = intent.getStringExtra("type") ?: return finish()

        WindowCompat.setDecorFitsSystemWindows(window, false)
        this.onBackPressedDispatcher.addCallback(backPressedCallback)

        setContent {
            // Going through the dispatcher makes the page's back action reach the cancel callback.
            ScanResultPage(type = type, intent = intent) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback.remove()
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

}
