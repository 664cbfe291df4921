/*
 * Click action that opens the structure page for one id.
 */
package com.ixlevel.whochat.compose.ui.inivite

import androidx.navigation.NavHostController
import com.ixlevel.whochat.compose.nav.StructureDestination

internal class OpenStructureAction(private val controller: NavHostController) : (String) -> Unit {
    override fun invoke(id: String) {
        // The single id is wrapped in a one-element list, the form the structure route takes.
        controller.navigate(
            StructureDestination.navigateTo(mutableListOf(id))
        )
    }
}
