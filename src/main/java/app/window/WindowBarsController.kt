/*
 * Sets colours and icon appearance for a window's status and navigation bars through an insets
 * controller built from the window and view. Each colour setter first sets the light-icon flag,
 * then reads it back: when dark icons are wanted but the flag did not stick, or no controller
 * exists, the colour goes through the caller's change function. A null window makes every call a
 * no-op.
 */
package app.window

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

class WindowBarsController(private val view: View, private val window: Window?) : SystemBarsController {
    private val insetsController: WindowInsetsControllerCompat? = window?.let { WindowCompat.getInsetsController(it, view) }

    override fun setNavigationBarColor(c: Color, darkIcons: Boolean, isNavigationBarContrastEnforced: Boolean, change: (Color) -> Color) {
        setNavigationLightIcons(darkIcons)
        setNavigationContrast(isNavigationBarContrastEnforced)
        window?.navigationBarColor = when {
            !darkIcons -> c
            // For example, darkIcons true with a controller that keeps the flag uses c as is.
            // Without a controller, change(c) is used instead.
            insetsController != null && insetsController.isAppearanceLightNavigationBars -> c
            else -> change(c)
        }.toArgb()
    }

    fun setNavigationLightIcons(darkIcons: Boolean) {
        insetsController?.isAppearanceLightNavigationBars = darkIcons
    }

    fun setNavigationContrast(isNavigationBarContrastEnforced: Boolean) {
        // isNavigationBarContrastEnforced exists only from API 29, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = isNavigationBarContrastEnforced
        }
    }

    fun setStatusLightIcons(darkIcons: Boolean) {
        insetsController?.isAppearanceLightStatusBars = darkIcons
    }

    override fun setStatusBarColor(c: Color, darkIcons: Boolean, change: (Color) -> Color) {
        setStatusLightIcons(darkIcons)
        window?.statusBarColor = when {
            !darkIcons -> c
            insetsController != null && insetsController.isAppearanceLightStatusBars -> c
            else -> change(c)
        }.toArgb()
    }

}
