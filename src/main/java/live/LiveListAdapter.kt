package live

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.LiveListResp
import app.permission2.formatDate
class LiveListAdapter : BaseQuickAdapter<LiveListResp, BaseViewHolder>(R.layout.item_live_list) {
    override fun convert(holder: BaseViewHolder, item: LiveListResp) {
        holder.setText(R.id.live_title,item.title)
        // beginTime is in seconds; converting to Long before multiplying by 1000 avoids Int
        // overflow. The text is cleared when null.
        holder.setText(R.id.live_begin_time, item.beginTime?.let { formatDate(it.toLong()*1000,"MM月dd日 HH:mm") } ?: "")
    }
}
