/*
 * Renders text chat messages in a chat list, with @-mention highlighting, clickable links and a
 * header for a quoted message. The adapter first checks isContentSupported, then calls
 * createContentHolder. Binding runs from bindContentHolder into bindMessageContentViewHolder,
 * which colors the bubble by the isSelf flag and fills in the text. Mentions in group messages go
 * through addAtInfo, and both text paths end in checkLink, which finds links on the IO dispatcher
 * and adds clickable ranges on the main thread. Tapping a link calls handleUrl, which sends
 * storage URLs through CloudDiskViewModel and every other URL to WebActivity.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.chat.model.MessageItem
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.util4.openUrl
import app.util4.LinkParser
import com.ixlevel.whochat.store.UserInfo
import com.garbetra.imcore.message.MessageUtils
import com.garbetra.imcore.message.model.IMessageContent
import com.garbetra.imcore.message.model.Message
import com.garbetra.imcore.message.model.TextMessage
import com.ixlevel.whochat.imkit.IMCenter
import com.garbetra.base.utils.getViewScope
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.SpanUtils
import com.ixlevel.whochat.viewmodel.CloudDiskViewModel
import com.ixlevel.whochat.web.WebActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.extensions.dp
import org.koin.java.KoinJavaComponent
import adapter.AdapterHost
import adapter.AdapterViewHolder

/**
 * Declared over the general IMessageContent type, so narrowing to TextMessage happens at runtime
 * through isContentSupported and the casts in the bind methods.
 */
class TextMessageProvider : BaseMessageItemProvider<IMessageContent>() {

    /**
     * Only TextMessage instances are accepted, so null or any other content type returns false.
     */
    override fun isContentSupported(content: IMessageContent?): Boolean {
        return content is TextMessage
    }

    override fun createContentHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        // 创建内容区域的 ViewHolder
        val view = inflateView(parent, LayoutIds.messageLayout)
        return AdapterViewHolder(parent.context, view)
    }

    /**
     * Casts the content to a nullable TextMessage, which relies on isContentSupported having
     * accepted it, since any other non-null type would throw ClassCastException.
     */
    override fun bindContentHolder(
        holder: AdapterViewHolder,
        parentHolder: AdapterViewHolder,
        content: IMessageContent?,
        uiMessage: MessageItem,
        position: Int,
        list: List<Any>,
        host: AdapterHost?
    ) {
        bindMessageContentViewHolder(
            holder,
            parentHolder,
            content as TextMessage?,
            uiMessage,
            position,
            list,
            host
        )
    }

    /**
     * Delegates to canBindMessage, which returns true unconditionally, so every TextMessage
     * reaching here reports as bindable.
     */
    override fun bindContent(
        holder: AdapterViewHolder,
        content: IMessageContent,
        uiMessage: MessageItem,
        position: Int,
        list: List<Any>,
        host: AdapterHost?
    ): Boolean {
        return canBindMessage(
            holder!!,
            content as TextMessage,
            uiMessage!!,
            position,
            list!!,
            host
        )
    }


    /**
     * Builds mention-highlighted text for a message with @ entries; callers only reach it when
     * message.at is non-empty, which the non-null assertion below relies on.
     */
    fun addAtInfo(
        holder: TextView,
        viewHolder: View,
        uiMessage: Message<*>,
        content: TextMessage?
    ) {
        // Launched on the main dispatcher in the row view's scope because it writes spans straight
        // into the TextView.
        viewHolder.getViewScope().launch(Dispatchers.Main) {
            val atUserNames = mutableMapOf<Int, Pair<String, String>>()
            val oldContent = content?.content ?: ""
            val atInfo = uiMessage.at!!
            // mergeAtMessage gets the empty atUserNames map along with the raw text and the at
            // list, and that same map is then passed to SpanUtils.addTextSpan so the spans line up
            // with the merged text.
            val newContent = MessageUtils.mergeAtMessage(oldContent, atInfo, atUserNames)
            val myUid = UserInfo.uid
            // Sender identity is decided by comparing senderUid with UserInfo.uid.
            val isSelfMessage = uiMessage.senderUid == myUid

            // For the user's own messages null is passed as the uid, while other people's messages
            // pass the current uid; only the first style block for other people's messages adds a
            // tag style with a 4 dp value, and own messages use white text in both blocks.
            SpanUtils.addTextSpan(
                holder, newContent, if (isSelfMessage) null else myUid, atUserNames, {
                    if (isSelfMessage) {
                        textColor("#FFFFFF")
                    } else {
                        textColor("#6C3DD9")
                        setTagStyle("#DEDBFE", "#6C3DD9", holder.dp(4))
                    }
                },
                {
                    if (isSelfMessage) {
                        textColor("#FFFFFF")
                    } else {
                        textColor("#6C3DD9")
                    }

                })
            // Links are searched in the text as it stands after the spans were applied, which is
            // the merged mention text rather than the raw content.
            checkLink(viewHolder, holder, holder.text.toString(), isSelfMessage)
        }


    }

    /**
     * Own messages take selfColor for the text, divider and name, while other people's messages
     * take separate text, divider and name colors; then the quote header is toggled, the text is
     * filled and clicks are wired.
     */
    fun bindMessageContentViewHolder(
        holder: AdapterViewHolder,
        parentHolder: AdapterViewHolder,
        content: TextMessage?,
        uiMessage: MessageItem,
        position: Int,
        list: List<*>,
        host: AdapterHost?
    ) {
        // 获取布局视图
        if (isSelf) {
            // 消息是自己发送的
            holder.setBackgroundRes(ResourceIds.contentBackground, DrawableIds.selfBubble) // 使用自己的气泡背景
            // 消息文本
            val tvReplyContent = holder.getView(ResourceIds.messageText) as TextView?
            tvReplyContent?.setTextColor(
                ContextCompat.getColor(
                    holder.context,
                    ColorRes.selfColor
                )
            )
            // 获取分隔线视图
            val dividerView = holder.getView<View>(ResourceIds.dividerView)
            dividerView?.setBackgroundColor(
                ContextCompat.getColor(
                    holder.context,
                    ColorRes.selfColor
                )
            )
            // 获取引用消息文本
            val tvReplyPeople = holder.getView(ResourceIds.nameText) as TextView?
            tvReplyPeople?.setTextColor(
                ContextCompat.getColor(
                    holder.context,
                    ColorRes.selfColor
                )
            )
        } else {
            // 消息是别人发送的
            holder.setBackgroundRes(ResourceIds.contentBackground, DrawableIds.otherBubble) // 使用别人的气泡背景
            // 消息文本
            val tvReplyContent = holder.getView(ResourceIds.messageText) as TextView?
            tvReplyContent?.setTextColor(
                ContextCompat.getColor(
                    holder.context,
                    ColorRes.otherTextColor
                )
            )
            // 获取分隔线视图
            val dividerView = holder.getView<View>(ResourceIds.dividerView)
            dividerView?.setBackgroundColor(
                ContextCompat.getColor(
                    holder.context,
                    ColorRes.otherDividerColor
                )
            )
            // 获取引用消息文本
            val tvReplyPeople = holder.getView(ResourceIds.nameText) as TextView?
            tvReplyPeople?.setTextColor(
                ContextCompat.getColor(
                    holder.context,
                    ColorRes.otherNameColor
                )
            )
        }
        // 设置消息内容背景
        holder.setBackgroundRes(
            ResourceIds.contentBackground,
            if (isSelf) DrawableIds.selfBubble else DrawableIds.otherBubble
        )
        // 获取引用的消息ID
        val refMessageId = uiMessage.message.ref
        // The action view (the divider and the quoted sender and text) is shown only for messages that quote another message.
        holder.setViewVisible(
            ResourceIds.actionView,
            refMessageId != null
        )
        // A group message with @ entries takes the asynchronous addAtInfo path; any other message
        // gets its raw text set at once, and only link parsing runs in the background.
        val tvReplyContent = holder.getView(ResourceIds.messageText) as TextView?
        tvReplyContent?.let {
            if (uiMessage.message.isGroup && !uiMessage.message.at.isNullOrEmpty()) {
                addAtInfo(it, parentHolder.itemView, uiMessage.message, content)
            } else {
                it.text = content?.content ?: ""
                checkLink(holder.itemView, it, it.text.toString(), isSelf)
            }
            // A long press is forwarded to dispatchLongClick with the outer row holder, and
            // returning true consumes the event.
            it.setOnLongClickListener {
                dispatchLongClick(parentHolder, uiMessage, host)
                true
            }
        }

        // A click on the quote header is reported to the host with the header's id and the message
        // item; with no host the click does nothing.
        holder.setViewClickListener(ResourceIds.actionView) {
            if (host != null) {
                host.onViewClick(ResourceIds.actionView, null, uiMessage)
            }
        }

        // Launched without a dispatcher, so the lookup and the user info load run in the scope's
        // default context, and both UI writes switch to Main explicitly.
        parentHolder.itemView.getViewScope().launch{
            // The quoted message is searched only in the list passed to this bind call; when it is
            // not found there, the name text shows a fixed not-found notice.
            refMessageId?.let { refMsgId ->

                // 查找被引用的消息并设置内容
                val referencedMessage =
                    list.find { (it as MessageItem).messageId == refMsgId } as MessageItem?
                if (referencedMessage != null) {
                    // The header reads as the quoted sender's name, or an empty string when
                    // loadUserInfo returns null, then ": " and the quoted message's description
                    // with mentions merged, e.g. "Ann: hello".
                    val userInfoManager = IMCenter.getInstance().userInfoManager
                    val userInfo =
                        userInfoManager.loadUserInfo(referencedMessage.senderUid)
                    val content =
                        with(MessageUtils) { referencedMessage.message.getDescMergeAtFromMessage() }
                    withContext(Dispatchers.Main) {
                        holder.setText(
                            ResourceIds.nameText,
                            (userInfo?.name ?: "") + ": " + content
                        )
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        holder.setText(ResourceIds.nameText, "该消息不存在")
                    }
                }
            }
        }

    }


    /**
     * Scans text for links on the IO dispatcher; when findLinks returns a non-null pair, it
     * applies that pair's second element as clickable ranges on the main thread and uses its first
     * element as the URLs they open.
     */
    fun checkLink(view: View, holder: TextView, text: String, isSelfMessage: Boolean) {
        view.getViewScope().launch(Dispatchers.IO) {
            LinkParser.findLinks(text)?.let { linksPair ->
                withContext(Dispatchers.Main) {
                    // A row rebound meanwhile shows other text, which these ranges do not fit.
                    if (holder.text.toString() != text) return@withContext
                    SpanUtils.addClickableRanges(
                        holder, linksPair.second!!, isSelfMessage
                    ) { which ->
                        linksPair.first?.let {
                            // The index reported by the clicked range picks the URL at the same
                            // position; if the URL list is null, the click is ignored.
                            handleUrl(view.context, it[which],view)
                        }
                    }
                }
            }
        }

    }

    /**
     * Decides how a tapped link opens; the view is used only for its coroutine scope when a
     * storage URL has to be resolved first.
     */
    fun handleUrl(
        context: Context,
        url: String,
        view: View      // 用来提供协程作用域
    ) {
        // URLs containing the storage prefix are turned into a new URL through CloudDiskViewModel
        // before opening, and all others go straight to WebActivity.
        if (url.contains("https://storage.example/")) {
            view.getViewScope().launch {
                // If Koin yields no view model, or transCloudDiskUrl returns null, the coroutine
                // ends without opening anything or showing a message.
                val  vm = KoinJavaComponent.get<CloudDiskViewModel?>(CloudDiskViewModel::class.java)  ?: return@launch

                // 调用协程函数，并配合闭包更新 UI
                vm.transCloudDiskUrl(url)?.also { newUrl ->
                    withContext(Dispatchers.Main) {
                        // An empty translated URL is treated as a failure and shows an error toast
                        // instead of opening.
                        if (newUrl.isNotEmpty()) {
                            context.openUrl(newUrl)
                        } else {
                            OcegToast.showMessage("url参数错误，请稍后重试～")
                        }
                    }
                }
            }
        } else {
            WebActivity.openWeb(context, url)
        }
    }

    /**
     * Accepts every message without reading any of its parameters.
     */
    fun canBindMessage(
        holder: AdapterViewHolder,
        t: TextMessage,
        uiMessage: MessageItem,
        position: Int,
        list: List<*>,
        host: AdapterHost?
    ): Boolean {
        return true
    }



}
