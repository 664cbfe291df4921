/*
 * Returns the contact view model's currently selected ids, read again on each call.
 */
package com.ixlevel.whochat.compose.ui.inivite

import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel

internal class StructureSelectedIds(private val contractViewModel: ContractSelectViewModel) :
    () -> Set<String> {
    override fun invoke(): Set<String> = contractViewModel.selectedIds
}
