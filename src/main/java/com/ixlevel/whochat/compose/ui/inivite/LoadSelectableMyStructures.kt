package com.ixlevel.whochat.compose.ui.inivite

import com.ixlevel.whochat.compose.vm.MyStructureViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel

internal class LoadSelectableMyStructures(private val contractViewModel: ContractSelectViewModel,
                                 private val structureViewModel: MyStructureViewModel, val list: MutableList<String>) :
    () -> List<String> {
    /**
     * Loads the structures on the given id path through the view model, using the shared default
     * and selected ids, then returns that same list.
     */
    override fun invoke(): List<String> {
        //根据选中的会员id集合构建新的组织架构数据源
        structureViewModel.fetchMyStructure(
            structureIds = list,
            isSelect = true,
            defaultSelectIds = contractViewModel.defaultUserIds,
            selectIdList = contractViewModel.selectedIds)
        return list
    }
}
