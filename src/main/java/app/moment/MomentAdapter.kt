/*
 * Lists moments with two row layouts. The type field of each QueryMomentData2 picks one of two
 * item providers. Taps on the like, bookmark, content and share views of any row are reported
 * through the adapter's child-click listener. When a row is recycled, the base recycling runs
 * first and then cancelViewScope is called on the row's item view.
 */
package app.moment

import com.ixlevel.whochat.R
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.QueryMomentData2
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.ixlevel.whochat.ui.activity.moment.adapter.MomentArticleProvider
import com.ixlevel.whochat.ui.activity.moment.adapter.MomentItemProvider

class MomentAdapter : BaseProviderMultiAdapter<QueryMomentData2>() {

    companion object {
        // The row views that MomentFragment handles: like, bookmark, the content and share.
        internal const val LIKE_VIEW = R.id.img_collection_like
        internal const val BOOKMARK_VIEW = R.id.img_collection_icon
        internal const val CONTENT_VIEW = R.id.moment_content
        internal const val SHARE_VIEW = R.id.share
    }

    init {
        addChildClickViewIds(LIKE_VIEW,
            BOOKMARK_VIEW,
            CONTENT_VIEW,
            SHARE_VIEW)

        addItemProvider(MomentItemProvider())
        addItemProvider(MomentArticleProvider())
    }

    override fun getItemType(data: List<QueryMomentData2>, position: Int): Int =
        if (data[position].type == 1) 2 else 1

    fun recycleItemHolder(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    /**
     * Overriding sends every recycle through recycleItemHolder, so each recycled holder gets both
     * the base behaviour and the cancelViewScope call.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        recycleItemHolder(holder)
    }

}
