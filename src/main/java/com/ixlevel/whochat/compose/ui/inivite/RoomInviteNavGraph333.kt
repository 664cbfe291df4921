package com.ixlevel.whochat.compose.ui.inivite

internal object RoomInviteNavGraph333 : () -> Boolean {
    
    /**
     * Fixed predicate that always returns true.
     */
    override fun invoke(): Boolean = true

}
