/*
 * Toggle callback that forwards the new selected flag and the toggled item, unchanged, to the view
 * model's emitSelectEvent.
 */
package com.ixlevel.whochat.compose.ui.inivite

import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel

internal class RoomInviteMainScreenSelectEvent(private val model: ContractSelectViewModel) :
    (Boolean, Any) -> Unit {
    override fun invoke(value: Boolean, data: Any) {
        model.emitSelectEvent(value, data)
    }
}
