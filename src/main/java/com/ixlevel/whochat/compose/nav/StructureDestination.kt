/*
 * Builds and declares the Structure route with an idPath string query argument.
 */
package com.ixlevel.whochat.compose.nav

import android.util.Log
import androidx.navigation.NavType
import androidx.navigation.navArgument

object StructureDestination {

    val baseRoute get() = "Structure"

    val routePattern get() = "$baseRoute?idPath={idPath}"

    /**
     * Unlike MyStructureDestination, a null idPath becomes the text "null" rather than an empty
     * value.
     */
    fun navigateTo(idPath: List<*>?) = "$baseRoute?idPath=${idPath?.toString()}".also {
        Log.d("compose", "navigate: $it.")
    }

    val arguments =  listOf(
        navArgument("idPath") {
            type = NavType.StringType
        }
    )
}
