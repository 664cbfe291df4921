/*
 * Reports the result of adding an app. On success it marks the adapter's item as a user app and
 * redraws that row; otherwise it only shows a failure toast.
 */
package com.ixlevel.whochat.ui.fragment.dashboard

import app.res2.DrawableIds
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData
import app.adapter.AppListAdapter
import com.ixlevel.whochat.ui.view.toast.OcegToast

internal suspend fun showAddResult(
    fragment: CommonUseFragment,
    success: Boolean,
    adapter: AppListAdapter,
    position: Int
) {
    if (success) {
        (adapter.data[position] as ServiceAppTreeData.AppData).isMyApp = 1
        // Redraw only this row so the list shows the new flag.
        adapter.notifyItemChanged(position)
        OcegToast.showToast("已添加至常用", DrawableIds.toastSuccess)
    } else {
        OcegToast.showToast("添加失败", DrawableIds.toastFailure)
    }
}
