/*
 * Turns an index-and-item callback into an index-only one by passing items[index] along with the
 * index.
 */
package com.ixlevel.whochat.compose.ui.inivite

class RoomInviteMainScreenItemsIndexed<T : Any>(
    val action: (Int, T) -> Any,
    val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return action(index, items[index])
    }
}
