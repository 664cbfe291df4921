/*
 * Forwards a member's select or deselect toggle, with its data, to the contact view model's select
 * event stream.
 */
package com.ixlevel.whochat.compose.ui.inivite

import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel

internal class StructureSelectEvent(private val contractViewModel: ContractSelectViewModel) :
    (Boolean, Any) -> Unit {
    override fun invoke(isSelect: Boolean, data: Any) {
        //发射选择事件。
        contractViewModel.emitSelectEvent(isSelect, data)
    }
}
