/*
 * Declares the photopreview route with an integer index path segment and a urls query string,
 * matching the arguments ChatNavGraphContent reads.
 */
package com.ixlevel.whochat.compose.nav

import androidx.navigation.NavType
import androidx.navigation.navArgument

object PhotoPreviewPagerDestination {
    val baseRoute get() = "photopreview"
    val routePattern get() = "$baseRoute/{index}?urls={urls}"

    val arguments = listOf(
        navArgument("index") {
            type = NavType.IntType
        },
        navArgument("urls") {
            type = NavType.StringType
        },
    )
}
