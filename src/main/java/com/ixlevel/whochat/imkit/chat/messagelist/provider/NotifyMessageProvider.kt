/*
 * Renders chat rows for system notices and call records as one line of text, with some parts drawn
 * in a highlight colour. The adapter calls matches to pick this provider, onCreateViewHolder to
 * inflate the row, and onBindViewHolder to fill it. Binding hands off to bindViewHolder. For
 * NotifyMessage content, bindViewHolder picks a sentence template from the opt value inside a
 * coroutine bound to the row's view. For CallRecordMessage content, gennerateText builds the text
 * through MessageUtils and then sets it on the main dispatcher. Both paths write into the same
 * notifyText view taken from the holder.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.provider

import adapter.AdapterHost
import adapter.AdapterViewHolder
import adapter.ItemProvider
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.garbetra.imcore.message.model.CallRecordMessage
import com.garbetra.imcore.message.model.NotifyMessage
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.chat.utils.SessionNameFormat
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.imlib.util.MessageUtils
import com.ixlevel.whochat.imlib.util.setRichText
import com.ixlevel.whochat.imlib.util.viewScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chat.model.MessageItem
import app.res2.LayoutIds
import app.res2.ResourceIds

class NotifyMessageProvider : ItemProvider {

    /**
     * attachToRoot is false, so the adapter, not the inflater, adds the row to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val inflater =
            LayoutInflater.from(parent.context).inflate(LayoutIds.itemNotifyMessage, parent, false)
        return AdapterViewHolder(parent.context, inflater)
    }

    /**
     * The cast turns any item that is not a MessageItem into a ClassCastException, so matches must
     * admit only MessageItem values.
     */
    override fun onBindViewHolder(holder: AdapterViewHolder, item: Any, position: Int, list: List<Any>, host: AdapterHost?) {
        bindViewHolder(holder, item as MessageItem?, position, list, host)
    }

    fun bindViewHolder(
        holder: AdapterViewHolder,
        item: MessageItem?,
        position: Int,
        items: List<Any>,
        host: AdapterHost?
    ) {
        // If the layout has no notifyText view, binding stops here and nothing is set.
        val textView = holder.getView(ResourceIds.notifyText) as TextView? ?: return
        // A null item, message or content gives null, which matches neither branch below, so
        // nothing is bound.
        val message = item?.message?.messageContent
        if (message is NotifyMessage) {
            // The text is set inside the launched block, so it appears after bindViewHolder has
            // already returned.
            holder.convertView.viewScope.launch(Dispatchers.Main) {
                // Any opt value not listed here, including null, falls to the else branch and
                // shows the raw content.
                when (message.opt) {
                    "meetingStart" -> {
                        // The inviter value is shown as given, with no user-name lookup, unlike
                        // the group branches.
                        textView.setRichText {
                            message.inviter?.let {
                                addText(it) {
                                    textColor("#6c3dd9")
                                }
                            }
                            addText("发起了会议")
                        }
                    }
                    "kickoutGroup", "kickoutGroupWithOperator" -> {
                        // Without an operator name, the group creator is shown instead
                        val opName =
                            message.inviter?.let { IMCenter.getInstance().userInfoManager.loadUserInfo(it)?.name }
                                ?: (message.gid?.let { IMCenter.getInstance().groupInfoManager.loadGroupInfo(it)?.createBy }
                                    ?.let { IMCenter.getInstance().userInfoManager.loadUserInfo(it)?.name })
                        // A null uidList gives null names, and the names span is then left out.
                        val names =
                            message.uidList?.let { SessionNameFormat.ids2DefaultName(it) }
                        textView.setRichText {
                            // The operator and its joining word appear together or not at all. For
                            // example, with a null opName and non-empty names, the row reads the
                            // names followed by only the closing phrase.
                            if (opName?.isNotEmpty() == true) {
                                addText(opName) { textColor("#6c3dd9") }
                                addText("已将")
                            }
                            if (names?.isNotEmpty() == true) {
                                addText(names) { textColor("#6c3dd9") }
                            }
                            addText("移出了群聊")
                        }
                    }
                    "joinGroup", "joinGroupWithInviter" -> {
                        val inviterName =
                            message.inviter?.let { IMCenter.getInstance().userInfoManager.loadUserInfo(it)?.name }
                        val names =
                            message.uidList?.let { SessionNameFormat.ids2DefaultName(it) }
                        textView.setRichText {
                            // This follows the same pattern as the kick-out branch: the inviter
                            // prefix is added only for a non-empty name, and the closing phrase is
                            // always added.
                            if (inviterName?.isNotEmpty() == true) {
                                addText(inviterName) { textColor("#6c3dd9") }
                                addText("邀请")
                            }
                            if (names?.isNotEmpty() == true) {
                                addText(names) { textColor("#6c3dd9") }
                            }
                            addText("加入了群聊")
                        }
                    }
                    "createGroup" -> {
                        val names =
                            message.uidList?.let { SessionNameFormat.ids2DefaultName(it) }
                        textView.setRichText {
                            if (names?.isNotEmpty() == true) {
                                addText(names) { textColor("#6c3dd9") }
                            }
                            addText("创建了群聊")
                        }
                    }
                    "groupHeadImgChange" -> {
                        // If inviter is null, setRichText is still called and leaves the text empty.
                        message.inviter.let {
                            // Names here are looked up through UserInfoManager.instance, not
                            // IMCenter's userInfoManager.
                            val inviterName = it?.let { id -> UserInfoManager.instance.loadUserInfo(id)?.name }
                            textView.setRichText {
                                if (inviterName?.isNotEmpty() == true) {
                                    addText(inviterName) { textColor("#6c3dd9") }
                                    addText("修改了群头像")
                                }
                            }
                        }
                    }
                    "leaveGroup" -> {
                        val names =
                            message.uidList?.let { SessionNameFormat.ids2DefaultName(it) }
                        // If names is empty, the text is set to nothing, because the closing
                        // phrase sits inside the condition.
                        textView.setRichText {
                            if (names?.isNotEmpty() == true) {
                                addText(names) { textColor("#6c3dd9") }
                                addText("主动离开了群组")
                            }
                        }
                    }
                    "dissolveGroup" -> {
                        // Plain content is set through the holder, with no coloured span.
                        holder.setText(ResourceIds.notifyText, message.content)
                    }
                    "groupNameChangeWithOperator" -> {
                        message.inviter.let {
                            val inviterName = it?.let { id -> UserInfoManager.instance.loadUserInfo(id)?.name }
                            textView.setRichText {
                                if (inviterName?.isNotEmpty() == true) {
                                    addText(inviterName) { textColor("#6c3dd9") }
                                    addText("修改了群名称")
                                }
                            }
                        }
                    }

                    "meetingEnd" -> {
                        // This matches the meetingStart branch except for the closing phrase.
                        textView.setRichText {
                            message.inviter?.let {
                                addText(it) {
                                    textColor("#6c3dd9")
                                }
                            }
                            addText("发起的会议已结束")
                        }
                    }
                    else -> {
                        holder.setText(ResourceIds.notifyText, message.content)
                    }
                }
            }
        } else if (message is CallRecordMessage) {
            // A non-null CallRecordMessage means item was non-null, so the !! holds. The message's
            // f and t are passed as from and to.
            gennerateText(holder, textView, item!!.message.f, item.message.t, message)
        }
    }

    /**
     * The coroutine is launched without a dispatcher argument, so handleCallRecordText runs on the
     * scope's default context. Only the view update is switched to Main. Null from or to are
     * passed on as empty strings.
     */
    fun gennerateText(
        holder: AdapterViewHolder,
        textView: TextView,
        from: String?,
        to: String?,
        message: CallRecordMessage
    ) {
        holder.convertView.viewScope.launch {
            // This shadows the parameter. first is the part to highlight, and second is the rest
            // of the sentence.
            val message = MessageUtils.handleCallRecordText(from ?: "", to ?: "", message)
            withContext(Dispatchers.Main) {
                // An empty first part means the text is set as plain text, with no rich span.
                if (message.first.isEmpty()) {
                    textView.text = message.second
                } else {
                    textView.setRichText {
                        addText(message.first) { textColor("#6c3dd9") }
                        addText(message.second)
                    }
                }
            }
        }
    }

    /**
     * An item that is not a MessageItem throws here instead of returning false.
     */
    override fun matches(item: Any): Boolean = isForViewType(item as MessageItem)

    /**
     * Both content types go to this one provider and share the same layout.
     */
    fun isForViewType(item: MessageItem): Boolean {
        return item.message.messageContent is NotifyMessage ||
                item.message.messageContent is CallRecordMessage
    }

}
