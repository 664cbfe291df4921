/*
 * Feeds every select event from the contact view model into a MemberStateCollector, which updates
 * the matching member in the structure view model.
 */
package com.ixlevel.whochat.compose.ui.inivite

import com.ixlevel.whochat.compose.vm.MyStructureViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import kotlinx.coroutines.CoroutineScope

internal class MemberStateCollection(private val contractViewModel: ContractSelectViewModel,
                                  private val structureViewModel: MyStructureViewModel) {
    /**
     * collect suspends the caller until the flow completes or the coroutine is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        //更新组织架构中成员的选择状态。
        contractViewModel.selectEventFlow.collect(MemberStateCollector(structureViewModel)
        )
    }
}
