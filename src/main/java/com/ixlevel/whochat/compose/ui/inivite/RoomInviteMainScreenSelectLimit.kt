/*
 * Selection guard that returns false and shows a limit toast when selecting would reach past the
 * cap.
 */
package com.ixlevel.whochat.compose.ui.inivite

import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.res2.DrawableIds

internal class RoomInviteMainScreenSelectLimit(private val model: ContractSelectViewModel) :
    (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean {
        // Default ids count toward the cap. With 3 selected, 2 default and maxCount 5, selecting
        // is blocked, while deselecting always passes.
        if (model.selectedIds.size + model.defaultUserIds.size >= model.maxCount && value) {
            OcegToast.showToast("最多选择${model.maxCount}个", DrawableIds.toastIcon)
            return false
        } else {
            return true
        }
    }
}
