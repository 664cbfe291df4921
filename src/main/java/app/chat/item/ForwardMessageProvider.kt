/*
 * Binds a merged-forward card and opens a preview of the forwarded messages when the card is
 * tapped. convertMessage colors the bubble and texts for sender or receiver, then shows the
 * forward title and a summary of up to four forwarded lines. onChildClick passes the group flag,
 * the source title and the message-id JSON to ChatPreviewActivity.
 */
package app.chat.item

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.msg.AppMsgBean2
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.di.providers.http.data.response.AppMsgBean
import com.garbetra.imcore.message.model.ForwardMessage
import com.ixlevel.whochat.imkit.chat.ChatPreviewActivity
import com.ixlevel.whochat.imlib.v2.app.message.model.ForwardSnapShotV2

class ForwardMessageProvider(
    override val itemViewType: Int,
    override val layoutId: Int = LayoutIds.forwardMessage
) : MessageProvider() {

    init {
        // Only this bubble id is registered, so onChildClick acts only on taps on the card.
        addChildClickViewIds(ResourceIds.forwardBubble)
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: Any, position: Int) {
        super.onChildClick(helper, view, data, position)
        Log.d("ForwardMessageProvider", "view:$view.")
        if (view.id == ResourceIds.forwardBubble) {
            // Clicks only open a preview for AppMsgBean2 data with a ForwardSnapShotV2; anything
            // else returns without action.
            val itemBean = (data as? AppMsgBean2)?.snapBean as? ForwardSnapShotV2 ?: return
            Log.d("ForwardMessageProvider", "data:${data}.")
            ChatPreviewActivity.start(
                context = context,
                isGroup = (data as AppMsgBean2).isGroupMsg,
                title = itemBean.source,
                idsJsonString = itemBean.msgIds
            )
        }
    }

    override fun convertMessage(helper: BaseViewHolder, item: AppMsgBean2, allItems: List<*>?) {
        // Unlike the other providers, this one does not return on a missing snapshot. A null
        // forwardSnap still styles the bubble and then blanks the title and summary, which clears
        // text left behind by a recycled view.
        val forwardSnap = item.snapBean as? ForwardSnapShotV2

        // 设置背景 - 统一布局实现差异化
        if (item.isSelf) {
            helper.setBackgroundResource(ResourceIds.forwardBubble, DrawableIds.selfBubble)
            helper.getView<TextView>(ResourceIds.forwardTitleText).setTextColor(
                ContextCompat.getColor(context, ColorRes.selfText)
            )
            helper.getView<TextView>(ResourceIds.forwardContentText).setTextColor(
                ContextCompat.getColor(context, ColorRes.selfText)
            )
        } else {
            helper.setBackgroundResource(ResourceIds.forwardBubble, DrawableIds.otherBubble)
            helper.getView<TextView>(ResourceIds.forwardTitleText).setTextColor(
                ContextCompat.getColor(context, ColorRes.otherText)
            )
            // The receiver's summary uses a separate sub-text color, while the sender's title and
            // summary share one color.
            helper.getView<TextView>(ResourceIds.forwardContentText).setTextColor(
                ContextCompat.getColor(context, ColorRes.otherSubText)
            )
        }

        // 初始化文本
        helper.getView<TextView>(ResourceIds.forwardTitleText).text =
            forwardSnap?.title ?: ""

        // 构建转发内容摘要（只显示前四条）
        buildString {
            forwardSnap?.itemSnaps?.take(4)?.let { snaps ->
                snaps.forEachIndexed { index, msg ->
                    append("${msg.userName}: ${msg.content}")
                    // The newline goes only between entries, so three snapshots give three lines
                    // with no trailing break. With more than four snapshots, only the first four
                    // appear.
                    if (index < snaps.size - 1) append("\n")
                }
            }
        }.also {
            helper.getView<TextView>(ResourceIds.forwardContentText).text = it
        }
    }
}
