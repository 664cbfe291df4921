package com.ixlevel.whochat.compose.ui.inivite

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition for the room invite navigation graph.
 */
internal object RoomInviteNavGraphExit :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {


    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // A 16 ms tween makes the fade-out almost instant, so the old page barely lingers while
        // the next one appears.
        return fadeOut(animationSpec = tween(16))
    }
}
