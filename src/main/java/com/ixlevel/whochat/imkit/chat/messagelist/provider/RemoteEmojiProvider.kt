/*
 * Renders remote emoji messages in the chat list from an inflated emoji layout. bindContent binds
 * nothing, and all the work happens in bindContentHolder. That method clears the image view and
 * tags it with a fresh token. It then asks EmojiViewModel for the emoji in a coroutine on the
 * parent item view's scope, and loads either a local file or the returned source through Coil. The
 * token check drops results that arrive after the view has been bound again.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.provider

import android.view.ViewGroup
import android.widget.ImageView
import adapter.AdapterHost
import adapter.AdapterViewHolder
import app.chat.model.MessageItem
import app.res2.LayoutIds
import app.res2.ResourceIds
import coil.util.CoilUtils
import coil.request.ImageRequest
import com.garbetra.imcore.message.model.IMessageContent
import com.garbetra.imcore.message.model.RemoteEmojiMessage
import com.garbetra.base.utils.getViewScope
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import com.ixlevel.whochat.utils.coil.Coil.getImageLoader
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import java.io.File

class RemoteEmojiProvider : BaseMessageItemProvider<RemoteEmojiMessage>() {
    override fun isContentSupported(content: IMessageContent?): Boolean {
        return content is RemoteEmojiMessage
    }

    override fun bindContent(
        holder: AdapterViewHolder,
        content: RemoteEmojiMessage,
        uiMessage: MessageItem,
        position: Int,
        payloads: List<Any>,
        host: AdapterHost?
    ): Boolean {
        // Binds nothing here. The image is bound in bindContentHolder.
        return true
    }

    override fun bindContentHolder(
        holder: AdapterViewHolder,
        parentHolder: AdapterViewHolder,
        message: RemoteEmojiMessage?,
        uiMessage: MessageItem,
        position: Int,
        payloads: List<Any>,
        host: AdapterHost?
    ) {
        val imageView = holder.getView<ImageView>(ResourceIds.ivRemoteEmoji)
        // Cancels any pending Coil request and clears the image so a recycled view does not keep
        // showing the previous emoji while the new one loads.
        imageView?.let { CoilUtils.dispose(it) }
        imageView?.setImageDrawable(null)
        // A new object is created for each bind. The check below compares it by reference, so only
        // the latest bind's token can match.
        val loadToken = Any()
        imageView?.setTag(ResourceIds.ivRemoteEmoji, loadToken)
        // The load runs in the parent item view's scope. It stops early, leaving the image
        // cleared, when there is no message or the category list is empty.
        parentHolder.itemView.getViewScope().launch {
            val categoryIds = message?.categoryIdList
            if (message == null || categoryIds.isNullOrEmpty()) {
                return@launch
            }
            // The view model is fetched from Koin on every bind. Only the first category id is
            // used to look up the emoji, together with eid, bucket name and file name.
            val vm = KoinJavaComponent.get<EmojiViewModel?>(EmojiViewModel::class.java)
            val (status, source) = vm?.getEmojisById(
                categoryIds.get(0),
                message.eid,
                message.bucketName,
                message.fileName
            )!!
            // For example, if the view was bound to another message while getEmojisById suspended,
            // the tag now holds the newer token and this stale result is discarded.
            if (imageView?.getTag(ResourceIds.ivRemoteEmoji) !== loadToken) {
                return@launch
            }
            // Status 0 means the emoji is available as a local file path
            if (status == 0) {
                val file = File(source as String)
                imageView!!.context.getImageLoader().enqueue(
                    ImageRequest.Builder(imageView.context)
                        .data(file)
                        .target(imageView)
                        .build()
                )
            } else {
                // Any status other than 0 passes the source to Coil unchanged, leaving Coil to
                // interpret it as whatever data type it holds.
                imageView!!.context.getImageLoader().enqueue(
                    ImageRequest.Builder(imageView.context)
                        .data(source)
                        .target(imageView)
                        .build()
                )
            }
        }
    }

    override fun createContentHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = inflateView(parent, LayoutIds.itemRemoteEmojiMessage)
        return AdapterViewHolder(parent.context, view)
    }
}
