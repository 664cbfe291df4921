/*
 * No-argument callback that does nothing when invoked.
 */
package com.ixlevel.whochat.compose.ui.inivite

internal object RoomInviteMainScreenNoop : () -> Unit {
    override fun invoke() {
    }
}
