/*
 * Applies one contact select event to the structure view model's member list.
 */
package com.ixlevel.whochat.compose.ui.inivite

import app.contact2.ContactSelectEvent
import chat.ui.model.SelectUiModel
import com.ixlevel.whochat.compose.vm.MyStructureViewModel
import kotlinx.coroutines.flow.FlowCollector

//专用于订阅成员选择事件的收集器
class MemberStateCollector(private val structureViewModel: MyStructureViewModel) :

    FlowCollector<ContactSelectEvent> {
    override suspend fun emit(event: ContactSelectEvent) {
        // Only the first SelectUiModel whose id equals the event id is updated; if none matches,
        // nothing changes. For example, event (id "a", isSelect true) sets that member's
        // isSelect.value to true.
        structureViewModel.getStructureDetails().find { it is SelectUiModel && it.id == event.id }?.let {
            //返回这个id所对应的成员是否已经被选择
            (it as SelectUiModel).isSelect
        }?.let {
            //更新单个成员的选择状态
            it.value = event.isSelect
        }
    }

}
