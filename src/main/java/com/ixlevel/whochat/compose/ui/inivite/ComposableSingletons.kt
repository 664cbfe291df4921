package com.ixlevel.whochat.compose.ui.inivite

import androidx.compose.runtime.Composable

/**
 * Holds one shared lambda instance, so every reference reuses it.
 */
internal object ComposableSingletons {
    // Empty composable content used as a placeholder slot in the room invite screen
    val emptyNavigationIcon: @Composable () -> Unit = {}
}
