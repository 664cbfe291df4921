/*
 * Shows a shared live-stream card and opens the stream on tap. bindContentHolder fills the title
 * and loads the cover URL through Coil's image loader. For shares whose bType is not "live", it
 * clears both views instead. bindContent enters the room through LiveContainerActivity and passes
 * different arguments when the sharer's uid equals UserInfo.uid.
 */
package chat.messageitem

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.chat.model.MessageItem
import app.res2.LayoutIds
import app.res2.ResourceIds
import coil.request.ImageRequest
import com.garbetra.imcore.message.model.IMessageContent
import com.garbetra.imcore.message.model.ShareLiveMessage
import com.ixlevel.whochat.imkit.chat.messagelist.provider.BaseMessageItemProvider
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.live.LiveContainerActivity
import com.ixlevel.whochat.utils.coil.Coil
import adapter.AdapterHost
import adapter.AdapterViewHolder

class ShareLiveMessageItemProvider : BaseMessageItemProvider<ShareLiveMessage>() {

    override fun isContentSupported(content: IMessageContent?): Boolean {
        return content is ShareLiveMessage
    }

    override fun createContentHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view: View = inflateView(parent, LayoutIds.shareLiveMessageItem)
        return AdapterViewHolder(parent.context, view)
    }

    override fun bindContentHolder(
        holder: AdapterViewHolder, parentHolder: AdapterViewHolder,
        content: ShareLiveMessage?, uiMessage: MessageItem,
        position: Int, list: List<Any>,
        eventHost: AdapterHost?
    ) {
        content ?: return
        // Only a bType of "live" is bound. Other shares have the title and cover cleared.
        if(content.bType != "live") {
            holder.setText(ResourceIds.liveTitle, "")
            (holder.getView(ResourceIds.liveCover) as ImageView?)?.setImageDrawable(null)
            return
        }
        // A null title is shown as empty text.
        holder.setText(ResourceIds.liveTitle, content.title ?:"")

        // Without a cover view, the title stays bound and image loading is skipped.
        val imageView: ImageView = holder.getView(ResourceIds.liveCover) as ImageView? ?: return
        // The load is enqueued rather than awaited, and the request targets the view, so Coil sets
        // the cover when loading completes.
        val imageUrl = content.picUrl
        //定义ImageLoader
        val imageLoader = coil.Coil.imageLoader(imageView.context)
        //定义Request
        val request = ImageRequest.Builder(imageView.context)
            .data(imageUrl)
            .target(imageView)
            .build()
        //执行
        imageLoader.enqueue(request)

    }


    override fun bindContent(
        holder: AdapterViewHolder, content: ShareLiveMessage,
        uiMessage: MessageItem, position: Int,
        list: List<Any>,
        eventHost: AdapterHost?
    ): Boolean {
        // Non-live shares are handled without any action.
        if(content.bType != "live")
            return true

        //进入直播间
        if (content.uid == UserInfo.uid) {
            // The item view's context must be an Activity. The sharer's own stream passes 0 and a
            // trailing 1, while other streams pass 1 and omit the last argument.
            LiveContainerActivity.start(
                holder.itemView.context as Activity,
                0,
                content.uid,
                content.app,
                content.stream,
                1
            )
        }else{
            LiveContainerActivity.start(
                holder.itemView.context as Activity,
                1,
                content.uid,
                content.app,
                content.stream
            )
        }
        // Returns true for both live branches.
        return true
    }


}
