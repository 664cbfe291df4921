package com.ixlevel.whochat.ui.fragment.dashboard

private suspend fun showSearchResult(list: List<*>?, fragment: CommonUseFragment) {
    // Null or empty results return early, leaving refreshing on and the list unchanged.
    if (list == null || list.isEmpty()) {
        return
    }
    fragment.binding.refreshLayout.isRefreshing = false
    fragment.searchAdapter?.updateData(list)
}
