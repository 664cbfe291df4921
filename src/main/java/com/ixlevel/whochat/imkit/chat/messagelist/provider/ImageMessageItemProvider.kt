/*
 * Renders image chat messages in a message list and opens a preview gallery when one is tapped.
 * Binding sizes the image view from the message's fixed width and height, then loads the local
 * file through Glide if one exists, or shows a gray fill and asks the listener to fetch the image.
 * A view tag keyed by R.id.iv_img records the last bound position, so a recycled view drops its
 * old load. On click, image URLs are gathered from the whole list, including origin messages, and
 * the preview opens at the tapped image's index.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.provider

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.activity.ImagePreviewActivity
import com.ixlevel.whochat.imkit.model.UiMessage
import com.garbetra.base.utils.isNonEmptyFile
import com.ixlevel.whochat.imkit.widget.adapter.IViewProviderListener
import com.ixlevel.whochat.imkit.widget.adapter.ViewHolder
import com.ixlevel.whochat.imlib.model.MessageContent
import com.garbetra.imcore.message.model.ImageMessage
import com.ixlevel.whochat.network.oss.OSS

class ImageMessageItemProvider : BaseMessageItemProvider<ImageMessage>() {
    companion object {
        private const val THUMB_COMPRESSED_MIN_SIZE = 100
        private const val THUMB_COMPRESSED_SIZE = 240
    }


    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.context, inflaterView(parent, R.layout.item_child_image_message))
    }

    override fun isMessageViewType(messageContent: MessageContent): Boolean {
        return messageContent is ImageMessage
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        message: ImageMessage?,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<UiMessage>,
        listener: IViewProviderListener<UiMessage>?
    ) {
        System.currentTimeMillis()
        // A null message ends binding and leaves the view showing whatever it held before.
        message ?: return
        val imageView = holder.getView<ImageView>(R.id.iv_img) ?: return
        val params = imageView.layoutParams
        // The cell takes its final size before any image arrives.
        params?.width = message.fixWidth
        params?.height = message.fixHeight
        imageView.layoutParams = params

        if (isNonEmptyFile(message.sdPath)) {
            // The tag holds the position this view was last bound to; clear any stale load
            val lastPos = imageView.getTag(R.id.iv_img)
            // A recycled view last bound to another position has its pending or finished Glide
            // load cleared, so the old image cannot land here.
            if (lastPos != null && lastPos != position) {
                Glide.with(imageView).clear(imageView)
            }
            Glide.with(imageView)
                .load(message.sdPath)
                .apply(RequestOptions().placeholder(ColorDrawable(Color.GRAY)))
                .into(imageView)
            imageView.setTag(R.id.iv_img, position)
        } else {
            imageView.setImageDrawable(ColorDrawable(Color.GRAY))
            // No local file yet, so the listener gets request code 0 with this UI message.
            listener?.asyncRequest(0, uiMessage)
        }
    }

    override fun onItemClick(
        holder: ViewHolder,
        t: ImageMessage,
        uiMessage: UiMessage,
        position: Int,
        list: MutableList<UiMessage>,
        listener: IViewProviderListener<UiMessage>?
    ): Boolean {
        // This path only decides whether the preview opens; the preview itself receives the URL
        // list.
        val path = when {
            isNonEmptyFile(t.sdPath) -> {
                t.sdPath
            }
            !t.bucket.isNullOrEmpty() && !t.objectKey.isNullOrEmpty() -> {
                OSS.instance.getUrl(
                    t.bucket!!,
                    t.objectKey!!,
                    604800L
                )
            }
            else -> {
                null
            }
        }
        val url = t.parserUrl()
        val imageUrls = getImageUrls(list)
        // indexOf gives -1 when this message's URL is absent. Example: list [text, image A, image
        // B] gives urls [A, B], and tapping B gives index 1.
        val index = imageUrls.indexOf(url)
        if (!path.isNullOrEmpty()) {
            ImagePreviewActivity.openPreviewImage(holder.context, index, ArrayList(imageUrls))
        }

        // The click is consumed even when no preview opens.
        return true
    }

    private fun getImageUrls(list: MutableList<UiMessage>): List<String> {
        // Messages with no image content, direct or through an origin message, and images whose
        // parserUrl is null are dropped.
        return list.mapNotNull {
            val s =  if (it.message.messageContent is ImageMessage) {
                (it.message.messageContent as ImageMessage).parserUrl()
            } else {
                (it.message.findOriginMessage()?.messageContent as? ImageMessage)?.parserUrl()
            }
            return@mapNotNull s
        }
    }
}
