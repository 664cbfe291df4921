package invitenav

import androidx.navigation.NamedNavArgument

/** The invite page's group members. */
object GroupDestination {
    val route get() = "InviteGroup"

    val arguments = emptyList<NamedNavArgument>()
}
