/*
 * Check run before a member's select state changes, which blocks a select once the selection cap
 * is reached.
 */
package com.ixlevel.whochat.compose.ui.inivite

import app.res2.DrawableIds
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast

internal class StructureSelectLimit(private val contractViewModel: ContractSelectViewModel) :
    (Boolean) -> Boolean {
    override fun invoke(isSelect: Boolean): Boolean {
        // Default ids count toward the cap. With maxCount 5, 3 selected and 2 default, 5 >= 5 on a
        // select shows the toast and returns false.
        if (contractViewModel.selectedIds.size + contractViewModel.defaultUserIds.size >= contractViewModel.maxCount && isSelect) {
            //已达到最多可选数量
            OcegToast.showToast("最多选择" + contractViewModel.maxCount + "个", DrawableIds.toastIcon)
            //不能再选择
            return false
        }
        // Deselects always pass, and so do selects below the cap.
        return true
    }
}
