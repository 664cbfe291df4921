/*
 * Loads search results into the fragment's search adapter and ends the refresh; a null or empty
 * list returns early and leaves both unchanged.
 */
package com.ixlevel.whochat.ui.fragment.dashboard

import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData

private suspend fun showSearchResult(list: List<*>?, fragment: CommonUseFragment) {
    if (list == null || list.isEmpty()) {
        return
    }
    fragment.binding.refreshLayout.finishRefresh()
    // The cast is unchecked, so wrong element types fail only when an item is read.
    @Suppress("UNCHECKED_CAST")
    fragment.searchAdapter?.setNewData(list as MutableList<ServiceAppTreeData.AppData>)
}
