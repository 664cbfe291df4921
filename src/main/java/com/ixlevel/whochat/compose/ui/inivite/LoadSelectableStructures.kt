package com.ixlevel.whochat.compose.ui.inivite

import invitenav.GroupDestination
import com.ixlevel.whochat.compose.vm.StructureViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel

/**
 * 创建组织架构数据源
 */
internal class LoadSelectableStructures(private val contractViewModel: ContractSelectViewModel, private val structureViewModel: StructureViewModel) :
    () -> String {
    /**
     * The side effect is what matters: it rebuilds structure members in select mode from the
     * shared ids, for the whole tree.
     */
    override fun invoke(): String {
        //根据选中的会员id集合构建新的组织架构数据源
        structureViewModel.fetchStructure(
            enableSelectCheckBox = true,
            defaultSelectIds = contractViewModel.defaultUserIds,
            selectIdList = contractViewModel.selectedIds)
        return GroupDestination.route
    }
}
