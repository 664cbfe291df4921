/*
 * Binds a shared live-room card from a ShareLiveSnapBeanV2 payload and skips other items. The
 * title and cover come from the payload when its type is "live"; otherwise both are blanked, so a
 * recycled row does not keep another card's content.
 */
package app.chat.item

import android.widget.ImageView
import app.msg.AppMsgBean2
import app.res2.LayoutIds
import app.res2.ResourceIds
import coil.imageLoader
import coil.request.ImageRequest
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imlib.v2.app.message.model.ShareLiveSnapBeanV2

class ShareLiveMessageProvider(
    override val itemViewType: Int,
    override val layoutId: Int = LayoutIds.shareLiveMessage
) : MessageProvider() {

    override fun convertMessage(helper: BaseViewHolder, item: AppMsgBean2, allItems: List<*>?) {
        val shareLiveSnap = item.snapBean as? ShareLiveSnapBeanV2 ?: return
        // Only the "live" type fills title and cover; other values clear these views.
        if (shareLiveSnap.bType == "live") {
            helper.setText(ResourceIds.titleText, shareLiveSnap.title) // 直播间名称赋值
            helper.getView<ImageView>(ResourceIds.coverImage).apply {
                // 设置图片
                val url = shareLiveSnap.picUrl
                // The cover loads asynchronously from picUrl through the context's shared Coil
                // image loader, with this view as the target.
                context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).target(this).build())
            }
        } else {
            helper.setText(ResourceIds.titleText, "")
            helper.getView<ImageView>(ResourceIds.coverImage).apply {
                // Replaces any earlier request on this view and leaves it empty.
                context.imageLoader.enqueue(ImageRequest.Builder(context).data(null).target(this).build())
            }
        }
    }
}
