/*
 * Adds the app at an adapter position to the user's used apps through the view model, then shows
 * the outcome.
 */
package com.ixlevel.whochat.ui.fragment.dashboard

import app.adapter.AppListAdapter
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData

internal suspend fun addAppToUsedList(
    fragment: CommonUseFragment,
    adapter: AppListAdapter,
    position: Int
) {
    val app = adapter.getItem(position) as ServiceAppTreeData.AppData
    val success = fragment.viewModel.addUsedApp(app)
    // Only a successful add sets the stored flag to 1. A failure skips this but still shows a
    // result.
    if (success) {
        fragment.viewModel.updateMyAppFlag(1, app.appId)
    }
    // This cast throws unless the adapter is a AppListAdapter.
    showAddResult(fragment, success, adapter as AppListAdapter, position)
}
