/*
 * Shows a binding dialog full screen. onCreate selects the fullscreen dialog style. Then onStart,
 * when the dialog has a window, lays the content out behind a transparent status bar and picks the
 * status bar icon shade from the night mode.
 */
package ui.base

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import app.R

/**
 * An abstract dialog fragment that uses ViewBinding and is displayed in full screen.
 */
abstract class FullScreenBindingDialogFragment<VB : ViewBinding>(
    blockBinding: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BindingDialogFragment<VB>(blockBinding) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogFullscreen)
    }

    override fun onStart() {
        super.onStart()
        // A null window skips every change below.
        requireDialog().window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Adding the stable and fullscreen layout flags to the existing flags lets content
            // draw under the status bar without dropping flags that are already set.
            var flags = it.decorView.systemUiVisibility
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            it.decorView.systemUiVisibility = flags
            it.statusBarColor = Color.TRANSPARENT
            // Passing true in night mode clears the light-status-bar flag, which gives light icons
            // on dark content.
            setLightStatusBar(it, (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        }
    }

    /**
     * A true value clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and a false value sets it, leaving every
     * other flag bit unchanged.
     */
    fun setLightStatusBar(window: Window, enabled: Boolean) {
        var flags = window.decorView.systemUiVisibility
        flags = if (!enabled) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.decorView.systemUiVisibility = flags
    }
}
