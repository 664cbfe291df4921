/*
 * Renders shared-moment cards in the chat list. isContentSupported claims only ShareMomentMessage
 * content, and bindContentHolder casts it and passes it to bindShareContent, which fills in the
 * avatar, title, icon with rounded corners and name. bindContent opens the share's mobile link in
 * WebActivity and reports true. Images load asynchronously through Coil's shared image loader,
 * with the views as targets.
 */
package chat.messageitem

import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garbetra.imcore.message.model.IMessageContent
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.ixlevel.whochat.imkit.chat.messagelist.provider.BaseMessageItemProvider
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import coil.Coil
import coil.dispose
import com.ixlevel.whochat.web.WebActivity
import app.chat.model.MessageItem
import app.res2.LayoutIds
import resources.ViewIds
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import adapter.AdapterHost
import adapter.AdapterViewHolder
import avatar.AvatarInfo

class ShareMomentItemProvider : BaseMessageItemProvider<IMessageContent>() {

    override fun createContentHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = inflateView(parent, LayoutIds.item_share_moment)
        return AdapterViewHolder(parent.context, view)
    }

    override fun isContentSupported(content: IMessageContent?): Boolean {
        return content is ShareMomentMessage
    }

    override fun bindContentHolder(
        holder: AdapterViewHolder,
        parent: AdapterViewHolder,
        content: IMessageContent?,
        message: MessageItem,
        position: Int,
        payloads: List<Any>,
        source: AdapterHost?
    ) {
        // Throws for null or non-ShareMomentMessage content, so it depends on isContentSupported
        // having filtered the content first.
        val data = content as ShareMomentMessage
        bindShareContent(holder,parent,data,message,position,payloads,source)
    }

    override fun bindContent(
        holder: AdapterViewHolder,
        content: IMessageContent,
        message: MessageItem,
        position: Int,
        payloads: List<Any>,
        source: AdapterHost?
    ): Boolean {
        val data = content as ShareMomentMessage
        return openShareLink(holder,data,message,position,payloads,source)
   }

      fun bindShareContent(
        holder: AdapterViewHolder,
        parent: AdapterViewHolder,
        content: ShareMomentMessage?,
        message: MessageItem,
        position: Int,
        payloads: List<Any>,
        source: AdapterHost?
    ) {
        holder.getView<AvatarImageView>(ViewIds.iv_avatar)?.let { img ->
            if (content?.avatar.isNullOrEmpty()) {
                // Disposing cancels any Coil request still attached to the recycled view, so a
                // late image cannot replace the name-based avatar drawn next.
                img.dispose()
                img.loadAvatar(AvatarInfo(content?.name, "", ""))
            } else {
                Coil.imageLoader(img.context).enqueue(
                    ImageRequest.Builder(img.context)
                        .data(content?.avatar).target(img)
                        .build()
                )
            }
        }
        holder.getView<TextView>(ViewIds.tv_title)?.apply {
            // A null title leaves the TextView empty rather than keeping the previous row's text.
            text = content?.title
        }
        holder.getView<ImageView>(ViewIds.iv_icon)?.let { img ->
            Coil.imageLoader(img.context).enqueue(
                ImageRequest.Builder(img.context)
                    .data(content?.iconUrl).target(img)
                    .transformations(
                        RoundedCornersTransformation(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)
                        )
                    )
                    .build()
            )
        }
        // The name falls back to an empty string, so a recycled row does not keep the previous
        // name.
        holder.setText(ViewIds.tv_name, content?.name ?: "")
    }

    fun openShareLink(
        holder: AdapterViewHolder,
        content: ShareMomentMessage,
        message: MessageItem,
        position: Int,
        payloads: List<Any>,
        source: AdapterHost?
    ): Boolean {
        // Passes the whole message along with linkmobileurl; bindContent reports true once the
        // activity start has been requested.
        WebActivity.start(holder.context, content.linkmobileurl, content)
        return true
    }
}
