package com.ixlevel.whochat.compose.ui.inivite

import androidx.navigation.NavHostController
import destination.MainDestination

/**
 * Structure-entry click on the contact screen; it only navigates to the main route.
 */
internal class RoomInviteNavGraph311(private val controller: NavHostController) :
    () -> Unit {
    override fun invoke() {
        controller.navigate(MainDestination.route())
    }
}
