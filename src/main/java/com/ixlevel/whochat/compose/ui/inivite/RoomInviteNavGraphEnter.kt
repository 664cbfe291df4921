/*
 * Enter transition for the invite navigation graph. It fades the entering destination in over a 16
 * millisecond tween, whatever the initial and target entries are.
 */
package com.ixlevel.whochat.compose.ui.inivite

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

internal object RoomInviteNavGraphEnter :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return fadeIn(animationSpec = tween(durationMillis = 16))
    }
}
