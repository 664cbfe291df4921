package invitenav

import androidx.navigation.NamedNavArgument

/** The invite page's start: the contact picker (search, organisation entry, members). */
object MainDestination {
    val route get() = "InviteMain"

    val arguments = emptyList<NamedNavArgument>()
}
