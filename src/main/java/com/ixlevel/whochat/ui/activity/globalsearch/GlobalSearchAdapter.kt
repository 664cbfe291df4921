/*
 * A multi-type list adapter with load-more support that reports every row as the single contact
 * view type and, when a row is recycled, runs cancelScopeOnRecycler on that row's item view.
 */
package com.ixlevel.whochat.ui.activity.globalsearch

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.utils.cancelScopeOnRecycler
class GlobalSearchAdapter : BaseProviderMultiAdapter<Any>(), LoadMoreModule {

    companion object {
        const val contact = 1
    }

    override fun getItemType(data: List<Any>, position: Int): Int {
        return contact
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelScopeOnRecycler()
    }

}
