package com.ixlevel.whochat.compose.nav

import android.net.Uri
import android.util.Log
import androidx.navigation.NavType
import androidx.navigation.navArgument

object MessagesPreviewDestination {

    val routePattern: String
        get() = "messages_preview/{init}/{isGroup}/{source}/{msgIds}"

    /**
     * Always sends init=1, and a null isGroup becomes true. Lists go in through toString and are
     * URI-encoded, so listOf(5, 6) arrives as "[5, 6]" and a null source as "null".
     */
    fun navigateTo(isGroup: Boolean?, source: List<*>?, msgIds: List<*>, ) : String = "messages_preview/1/${isGroup ?: true}/${Uri.encode(source.toString())}/${Uri.encode(msgIds.toString())}".also {
        Log.d("compose", "navigate: $it.")
    }

    val arguments = listOf(
        navArgument("init") {
            type = NavType.IntType
        },
        navArgument("isGroup") {
            type = NavType.BoolType
        },
        navArgument("source") {
            type = NavType.StringType
        },
        navArgument("msgIds") {
            type = NavType.StringType
        },
    )
}
