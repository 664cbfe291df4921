/*
 * Labels a SelectUiModel by its toString result and ignores the index.
 */
package com.ixlevel.whochat.compose.ui.inivite

import chat.ui.model.SelectUiModel

internal object RoomInviteMainScreenLabelOf : (Int, SelectUiModel) -> Any? {
    override fun invoke(p1: Int, p2: SelectUiModel): Any? {
        return p2.toString()
    }
}
