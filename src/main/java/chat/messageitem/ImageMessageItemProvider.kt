/*
 * Shows image messages as fixed-size thumbnails and opens a gallery preview on tap.
 * bindContentHolder sizes the image view from fixWidth and fixHeight and loads the local file with
 * Glide when it exists. Otherwise it shows gray and raises event 0 on the host. bindContent
 * gathers image URLs across the whole list, including images in the message returned by
 * findOriginMessage, and starts the preview at the tapped image's index.
 */
package chat.messageitem

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.chat.model.MessageItem
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.bumptech.glide.Glide
import com.garbetra.base.utils.isNonEmptyFile
import com.garbetra.imcore.message.model.IMessageContent
import com.garbetra.imcore.message.model.ImageMessage
import com.ixlevel.whochat.imkit.activity.ImagePreviewActivity
import com.ixlevel.whochat.imkit.chat.messagelist.provider.BaseMessageItemProvider
import com.bumptech.glide.request.RequestOptions
import adapter.AdapterHost
import adapter.AdapterViewHolder

class ImageMessageItemProvider : BaseMessageItemProvider<ImageMessage>() {

    override fun isContentSupported(content: IMessageContent?): Boolean {
        return content is ImageMessage
    }

    override fun createContentHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view: View = inflateView(parent, LayoutIds.imageMessageItem)
        return AdapterViewHolder(parent.context, view)
    }

    override fun bindContentHolder(
        holder: AdapterViewHolder, parentHolder: AdapterViewHolder,
        content: ImageMessage?, uiMessage: MessageItem,
        position: Int, list: List<Any>,
        eventHost: AdapterHost?
    ) {
        val startTime = System.currentTimeMillis()
        content ?: return
        // Without a messageImage view in the layout, binding stops before any sizing or loading.
        val imageView: ImageView = holder.getView(ResourceIds.messageImage) as ImageView? ?: return

        val params = imageView.layoutParams
        // Setting the size on every bind makes a recycled view take the new message's dimensions
        // before its image loads.
        params?.width = content.fixWidth
        params?.height = content.fixHeight
        imageView.layoutParams = params

        if (isNonEmptyFile(content.filePath)) {

            // The tag holds the position this view was last bound to
            val tagPos = imageView.getTag(ResourceIds.messageImage)
            // When a recycled view last showed another position, its pending Glide request is
            // cleared so the old image cannot land on this item. A first bind has no tag and skips
            // the clear.
            if (tagPos != null && tagPos != position) {
                Glide.with(imageView).clear(imageView)
            }
            Glide.with(imageView).load(content.filePath)
                .apply(RequestOptions().placeholder(ColorDrawable(Color.GRAY)))
                .into(imageView)
            // The position is stored after the load starts, so the next bind of this view can
            // compare against it.
            imageView.setTag(ResourceIds.messageImage, position)
        } else {
            // With no local file the view shows gray, and a host, if given, receives event 0 with
            // this item.
            imageView.setImageDrawable(ColorDrawable(Color.GRAY))
            if (eventHost != null) {
                eventHost.onEvent(0, uiMessage)
            }
        }
    }


    override fun bindContent(
        holder: AdapterViewHolder, content: ImageMessage,
        uiMessage: MessageItem, position: Int,
        list: List<Any>,
        eventHost: AdapterHost?
    ): Boolean {
        //preview image
        val url = content.parseUrl()
        val urlList = collectImageUrls(list)
        // indexOf returns the first equal URL, so two messages sharing one URL both open the
        // preview at the earlier one.
        val initPosition = urlList.indexOf(url)

        if (!url.isNullOrEmpty()) {
           ImagePreviewActivity.start(holder.context, initPosition, urlList)
        }
        return true
    }

    /**
     *
     * 过滤会话中所有图片
     */
    private fun collectImageUrls(messages: List<Any>): List<String> {
        val list: MutableList<String> = ArrayList()
        // Precondition: every entry of messages is a MessageItem.
        val listState: List<MessageItem> = messages as List<MessageItem>

        for (messageItem in listState) {
            var url: String? = null
            // A direct image message uses its own URL, and any other message is checked through
            // findOriginMessage. Null URLs are skipped, and the rest keep list order.
            if (messageItem.message.messageContent is ImageMessage) {
                url = (messageItem.message.messageContent as ImageMessage).parseUrl()
            } else {
                val message = messageItem.message.findOriginMessage()
                val originContent = message?.messageContent
                url = (originContent as? ImageMessage)?.parseUrl()
            }
            if (url != null) {
                list.add(url)
            }
        }
        return list
    }

    companion object
}
