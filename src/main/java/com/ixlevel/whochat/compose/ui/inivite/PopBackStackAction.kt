/*
 * Back-navigation callback that pops the top entry off the held controller's back stack.
 */
package com.ixlevel.whochat.compose.ui.inivite

import androidx.navigation.NavHostController

internal class PopBackStackAction(
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
