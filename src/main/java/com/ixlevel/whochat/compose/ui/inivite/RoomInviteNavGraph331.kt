package com.ixlevel.whochat.compose.ui.inivite

import com.ixlevel.whochat.compose.vm.MyStructureViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel

internal class RoomInviteNavGraph331(private val contractViewModel: ContractSelectViewModel,
                                 private val structureViewModel: MyStructureViewModel, val list: MutableList<Any?>) :
    () -> List<Any?> {
    /**
     * Fills the given list in place through the view model, using the shared default and selected
     * ids, then returns that same list.
     */
    override fun invoke(): List<Any?> {
        //根据选中的会员id集合构建新的组织架构数据源
        structureViewModel.getStructureMember(
            list = list,
            isSelectMode = true,
            defaultIds = contractViewModel.defaultUserIds,
            selectedIds = contractViewModel.selectedIds)
        return list
    }
}
