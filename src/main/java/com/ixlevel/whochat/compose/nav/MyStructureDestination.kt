/*
 * Builds and declares the MyStructure route, whose optional idPath query carries a list's toString
 * text.
 */
package com.ixlevel.whochat.compose.nav

import android.util.Log
import androidx.navigation.NavType
import androidx.navigation.navArgument

object MyStructureDestination {

    val baseRoute get() = "MyStructure"

    val routePattern get() = "$baseRoute?idPath={idPath}"

    /**
     * A null idPath leaves the value empty; listOf(1, 2) yields "MyStructure?idPath=[1, 2]".
     */
    fun navigateTo(idPath: List<*>? = null) = "$baseRoute?idPath=${idPath ?: ""}".also {
        Log.d("compose", "navigate: $it.")
    }

    val arguments =  listOf(
        navArgument("idPath") {
            type = NavType.StringType
        }
    )
}
