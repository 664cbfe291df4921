package com.ixlevel.whochat.compose.ui.inivite

class RoomInviteMainScreenContentType(
    private val items: List<*>
) : (Int) -> Any? {
    // Reads the item but always reports no content type.
    override fun invoke(index: Int): Any? {
        // Still indexes the list, so an out-of-range index throws.
        return items[index]?.let { null }
    }
}
