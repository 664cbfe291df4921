/*
 * Returns the contact view model's default user ids, read again on each call.
 */
package com.ixlevel.whochat.compose.ui.inivite

import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel

internal class StructureDisabledIds(private val contractViewModel: ContractSelectViewModel) : () -> Set<String> {
    override fun invoke(): Set<String> = contractViewModel.defaultUserIds
}
