/*
 * Keeps the selection state of members in the organisation structure in step with the contact
 * selector's select events. invoke starts the collection in a new child coroutine of the given
 * scope and returns at once, without suspending.
 */
package com.ixlevel.whochat.compose.ui.inivite

import com.ixlevel.whochat.compose.vm.MyStructureViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchMemberStateCollection(private val contractViewModel: ContractSelectViewModel,
                                 private val structureViewModel: MyStructureViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        //更新组织架构中成员的选择状态。
        scope.launch {
            // Collection keeps running in this child job until the flow ends or the scope is
            // cancelled.
            MemberStateCollection(contractViewModel,
                structureViewModel).invoke(this)
        }
    }
}
