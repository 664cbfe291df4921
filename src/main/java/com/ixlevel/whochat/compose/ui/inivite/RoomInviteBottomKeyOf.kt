/*
 * Keys an item by its hashCode and ignores the index, so equal items share a key.
 */
package com.ixlevel.whochat.compose.ui.inivite

internal object RoomInviteBottomKeyOf : (Int, Any) -> Any {
    override fun invoke(p1: Int, p2: Any): Any {
        return p2.hashCode()
    }
}
