/*
 * Binds a sticker message. Items without an EmojiSnapBeanV2 payload are skipped; otherwise the
 * image view, when the layout has one, is loaded through CoilEngin from the payload's bucket and
 * object key.
 */
package app.chat.item

import android.util.Log
import android.widget.ImageView
import app.msg.AppMsgBean2
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imlib.v2.app.message.model.EmojiSnapBeanV2
import com.ixlevel.whochat.utils.coil.CoilEngin

class EmojiMessageProvider(
    override val itemViewType: Int,
    override val layoutId: Int = LayoutIds.emojiMessage
) : MessageProvider() {

    override fun convertMessage(helper: BaseViewHolder, item: AppMsgBean2, allItems: List<*>?) {
        val emojiSnap = item.snapBean as? EmojiSnapBeanV2 ?: return
        // Logs the whole payload on every bind of this row.
        Log.d("AliyunOssFetcher", "emojiMessage:${emojiSnap}.")

        // 加载表情图片 - 使用可空的安全调用操作符
        helper.getViewOrNull<ImageView>(ResourceIds.emojiImage)?.let { imageView ->
            with(CoilEngin) { imageView.loadAliyunOssByKey(emojiSnap.bucket, emojiSnap.objectKey) }
        }
    }
}
