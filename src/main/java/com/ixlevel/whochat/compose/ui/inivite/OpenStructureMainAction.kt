package com.ixlevel.whochat.compose.ui.inivite

import androidx.navigation.NavHostController
import invitenav.GroupDestination

/**
 * Structure-entry click on the contact screen; it only navigates to the organisation's main page.
 */
internal class OpenStructureMainAction(private val controller: NavHostController) :
    () -> Unit {
    override fun invoke() {
        controller.navigate(GroupDestination.route)
    }
}
