/*
 * Binds view type 0 rows, the plain text layout used for every item that is not a "news"
 * ServiceMessage. Unlike the card provider, it sets name, title and content directly without
 * hiding empty views. The icon shows the default service avatar while loading and when no URL is
 * given. Icons ending in ".svg" or ".svga" load through Coil and all others through Glide, both
 * cropped to a circle.
 */
package chat.adapter

import android.widget.ImageView
import app.chat.model.MessageItem
import app.res2.R
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.message.model.ServiceMessage
import com.ixlevel.whochat.utils.coil.Coil
import timeformat.TimeFormatter

class TextServiceMessageProvider : BaseItemProvider<MessageItem>() {

    override val itemViewType: Int = 0

    override val layoutId: Int = R.layout.layout_service_message_text_item_v1

    /**
     * 绑定文本服务消息
     */
    override fun convert(holder: BaseViewHolder, item: MessageItem) {
        // Items that are not ServiceMessages, which the adapter also maps to type 0, return here
        // with no field set.
        val messageContent = item.message.messageContent as? ServiceMessage ?: return

        holder.setGone(R.id.tvRecalled, !item.recalled)

        holder.setText(R.id.tvTime, TimeFormatter.formatSessionTime(item.message.timestamp))

        holder.setText(R.id.tvServiceName, messageContent.name)

        holder.setText(R.id.tvTitle, messageContent.title)

        // HTML line breaks become newlines, and then the outer whitespace is trimmed, so
        // "Hi<br/>there<br/>" gives "Hi\nthere". A null context stays null.
        var specificContent = messageContent.context
            ?.replace("<br/>", "\n")
            ?.trim()
        holder.setText(R.id.tvContent, specificContent)

        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val iconUrl = messageContent.iconUrl
        if (iconUrl != null) {
            if (iconUrl.endsWith(".svg") || iconUrl.endsWith(".svga")) {
                val imageLoader = with(Coil) { ivIcon.context.getImageLoader() }
                val request = ImageRequest.Builder(ivIcon.context)
                    .data(iconUrl)
                    .target(ivIcon)
                    .apply {
                        placeholder(R.drawable.ic_service_avatar_default)
                        transformations(CircleCropTransformation())
                    }
                    .build()
                imageLoader.enqueue(request)

            } else {
                Glide.with(ivIcon)
                    .load(iconUrl)
                    .apply(RequestOptions().placeholder(R.drawable.ic_service_avatar_default).circleCrop())
                    .into(ivIcon)
            }
        } else {
            // With no URL, the default avatar resource is set directly and no loader is used.
            ivIcon.setImageResource(R.drawable.ic_service_avatar_default)
        }

    }
}
