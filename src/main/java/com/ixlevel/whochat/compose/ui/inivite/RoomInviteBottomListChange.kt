/*
 * List-change callback that accepts any list and ignores it.
 */
package com.ixlevel.whochat.compose.ui.inivite

internal object RoomInviteBottomListChange : (List<*>) -> Unit {
    override fun invoke(p1: List<*>) {
    }
}
