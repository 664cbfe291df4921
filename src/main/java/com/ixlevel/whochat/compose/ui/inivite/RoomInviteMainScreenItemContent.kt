/*
 * Renders the main-screen row at an index as a ContractItem. Clicks go to the view model's
 * selection-limit check, and toggles go to its select event.
 */
package com.ixlevel.whochat.compose.ui.inivite

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import chat.ui.model.SelectUiModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel

class RoomInviteMainScreenItemContent(
    private val items: List<*>,
    private val model: ContractSelectViewModel
) {

    @Composable
    operator fun invoke(scrope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException unless the item is a SelectUiModel.
        ContractItem(item = items[index] as SelectUiModel,
            onClick = RoomInviteMainScreenSelectLimit(model),
            onToggle = RoomInviteMainScreenSelectEvent(model)
        )
    }
}
