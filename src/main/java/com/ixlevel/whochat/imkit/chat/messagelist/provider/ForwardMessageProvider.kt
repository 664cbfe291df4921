/*
 * Renders a forwarded-message bundle as a chat-list card and opens a preview of the bundled
 * messages when it is tapped. The adapter routes ForwardMessage content here through
 * isContentSupported, inflates the card in createContentHolder, and binds it through
 * bindContentHolder, which casts and delegates to bindMessageContentViewHolder. Binding sets the
 * bubble background at once, then fills the title and preview lines from the message's snapshot in
 * a coroutine tied to the parent row's view. Clicks come in through bindContent, which casts and
 * hands off to onItemClick.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.provider

import android.view.ViewGroup
import android.widget.TextView
import adapter.AdapterHost
import adapter.AdapterViewHolder
import app.chat.model.MessageItem
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.garbetra.imcore.message.model.ForwardMessage
import com.garbetra.imcore.message.model.IMessageContent
import com.ixlevel.whochat.imkit.chat.ChatPreviewActivity
import com.ixlevel.whochat.imlib.util.viewScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForwardMessageProvider: BaseMessageItemProvider<IMessageContent>() {
    /**
     * A null content fails the `is` check, so it is rejected like any other type.
     */
    override fun isContentSupported(content: IMessageContent?) = content is ForwardMessage

    override fun createContentHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder =
        AdapterViewHolder(parent.context, inflateView(parent, LayoutIds.forwardMessageItem))

    override fun bindContentHolder(
        holder: AdapterViewHolder,
        parentHolder: AdapterViewHolder,
        content: IMessageContent?,uiMessage: MessageItem, position: Int, list: List<Any>,
        adapter: AdapterHost?,
    ) {
        bindMessageContentViewHolder(holder, parentHolder, content as ForwardMessage, uiMessage,  position, list, adapter
        )
    }

    override fun bindContent(
        holder: AdapterViewHolder,
        content: IMessageContent,uiMessage: MessageItem, position: Int, list: List<Any>,
        adapter: AdapterHost?,
    ): Boolean = onItemClick(holder, content as ForwardMessage, uiMessage, position, list, adapter)

    fun bindMessageContentViewHolder(
        holder: AdapterViewHolder,
        parentHolder: AdapterViewHolder,
        data: ForwardMessage?,uiMessage: MessageItem, position: Int, list: List<Any?>,
        adapter: AdapterHost?,
    ) {
        // The background is set before the null check, so even a row with no data gets the bubble
        // picked by isSelf.
        holder.setBackgroundRes(ResourceIds.contentContainer,
            if(isSelf) DrawableIds.bubbleSelf else DrawableIds.bubbleOther)
        if(data==null)return;
        // The snapshot is loaded asynchronously; the texts are filled in once it is available
        parentHolder.itemView.viewScope.launch(Dispatchers.Main) {
            val sst= data.getSnapShot()
            // A null snapshot writes empty strings, so a reused holder does not keep the previous
            // row's texts.
            holder.getView<TextView>(ResourceIds.forwardTitle)?.text = sst?.title ?:""
            // Only the first four snapshot entries are shown, one per line as "userName: content".
            // For example, six entries give four lines, and a null list gives "".
            val content= sst?.itemSnaps?.take(4)?.
                    joinToString ("\n") { it.userName+": "+it.content }?:"";
            holder.getView<TextView>(ResourceIds.forwardContent)?.text = content
        }
    }

    fun onItemClick(
        holder: AdapterViewHolder,
        data: ForwardMessage,uiMessage: MessageItem, position: Int, list: List<Any?>,
        adapter: AdapterHost?,
    ): Boolean {
        // The group flag, source and message ids are all passed, so the preview can show the same
        // set of messages. Returning true reports the click as handled.
        ChatPreviewActivity.start(holder.context,data.isGroup,data.source,data.msgIds)
        return true
    }


}
