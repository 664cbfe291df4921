/*
 * Picks a Material 3 colour scheme and wraps content in MaterialTheme with AppShapes typography.
 * It uses Android 12 dynamic colours when allowed, otherwise the fixed light and dark schemes
 * built from AppColors. When enabled, it also paints the status bar with the scheme's primary
 * colour after composition. Inside the theme it replaces the indication and the density, so
 * layouts are sized against a fixed screen width.
 */
package com.ixlevel.whochat.compose.theme

import android.os.Build
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.core.view.WindowCompat
import app.indication.AppColors
import app.indication.AppShapes
import app.indication.NoIndication
import com.blankj.utilcode.util.ActivityUtils

val DarkColorScheme = darkColorScheme(
    primary = AppColors.darkPrimary(),
    secondary = AppColors.darkSecondary(),
    tertiary = AppColors.darkTertiary(),
)

val LightColorScheme = lightColorScheme(
    primary = AppColors.lightPrimary(),
    secondary = AppColors.lightSecondary(),
    tertiary = AppColors.lightTertiary(),
)

@Composable
fun ComposeApplicationTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    statusBarEnabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    
    val colorScheme = when {
        // Dynamic colour needs API 31 (S); below that, or with dynamicColor off, the fixed schemes
        // above are used.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    
    val view = LocalView.current
    
    // SideEffect runs after every successful composition, so the status bar follows scheme
    // changes; it is skipped in the layout editor, where isInEditMode is true.
    if (!view.isInEditMode && statusBarEnabled) {
        SideEffect {
            // The !! throws if no activity is found for the view's context.
            val window = ActivityUtils.getActivityByContext(view.context)!!.window
            window.statusBarColor = colorScheme.primary.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkTheme
        }
    }
    
    
    // The font scale is read from the outer density so that the user's text size setting survives
    // the density override below.
    val currentFontScale = LocalDensity.current.fontScale
    val currentWidthPx = LocalContext.current.resources.displayMetrics.widthPixels
    
    // For example, a screen 1080 px wide gives a density of 1080 / 375 = 2.88, so 375 dp fill the
    // width on any device.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = AppShapes.typography()
    ) {
        // Scales density so that the screen width spans 375 dp
        CompositionLocalProvider(
            LocalIndication provides NoIndication,
            LocalDensity provides Density(
                (currentWidthPx / 375f),
                fontScale = currentFontScale
            )
        ) {
            content()
        }
    }
    
}
