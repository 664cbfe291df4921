/*
 * Adapter for search results that supports load-more and forwards clicks on each item's
 * user_detail child view.
 */
package search

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imlib.util.cancelViewScope

class SearchAdapter(
) : BaseProviderMultiAdapter<Any?>(), LoadMoreModule {
    
    init {
        addChildClickViewIds(R.id.user_detail)
    }

    companion object {}

    /**
     * Every position reports type 1, so a single item type serves all data.
     */
    override fun getItemType(data: List<Any?>, position: Int): Int {
        return 1
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Runs cancelViewScope on the recycled item view before it is reused for another item.
        holder.itemView.cancelViewScope()
    }
}
