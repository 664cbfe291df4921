/*
 * Supplies the list row for retracted messages, which are items whose message status is 100.
 * Binding picks the sender (s in groups, f otherwise) and shows a "you retracted" text for the
 * current user's own messages. For anyone else it looks up the sender's name in a main-thread
 * coroutine. An edit-again link appears only for the user's own text messages within five minutes.
 * Clicking it emits the item on FlowEventBus under "againEditMessage".
 */
package com.ixlevel.whochat.imkit.chat.messagelist.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.AdapterHost
import adapter.AdapterViewHolder
import adapter.ItemProvider
import app.chat.model.MessageItem
import app.permission2.isWithinFiveMinutes
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.garbetra.imcore.message.model.TextMessage
import com.ixlevel.whochat.imkit.IMCenter
import com.garbetra.base.utils.getViewScope
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RetractMessageProvider : ItemProvider {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.itemRetractMessage, parent, false)
        return AdapterViewHolder(parent.context, view!!)
    }

    override fun matches(item: Any): Boolean {
        // An item matches only when isRetracted sees status 100.
        return isRetracted(item as MessageItem)
    }

    override fun onBindViewHolder(
        holder: AdapterViewHolder,
        item: Any,
        position: Int,
        payloads: List<Any>,
        host: AdapterHost?
    ) {
        val tv = item as MessageItem?
        bindViewHolder(holder, tv, position, payloads, host)
    }

    fun bindViewHolder(
        holder: AdapterViewHolder,
        uiMessage: MessageItem?,
        position: Int,
        payloads: List<Any>,
        host: AdapterHost?
    ) {
        // A null item gets the generic text with no name, and the edit-again view is left
        // untouched.
        if (uiMessage == null) {
            holder.setText(ResourceIds.tvRetractContent, "撤回了一条消息")
            return
        }
        // The chosen sender id is compared with UserInfo.uid to decide whether the retraction was
        // made by the current user.
        val sender =
            if (uiMessage.message.isGroup) uiMessage.message.s else uiMessage.message.f
        val isSelf = sender == UserInfo.uid
        if (isSelf) {
            holder.setText(ResourceIds.tvRetractContent, "你撤回了一条消息")
        } else {
            // The text is set only after the user info lookup finishes, on the main dispatcher
            // within the item view's scope.
            holder.getItemView().getViewScope().launch(Dispatchers.Main) {
                var realName: String
                if (sender == null) realName = "" else {
                    //查询数据
                    val userInfo =
                        IMCenter.getInstance().userInfoManager.loadUserInfo(sender)
                    // The name falls back to phone and then to an empty string. For example, a
                    // user with no name but a phone number shows the number before the retract
                    // text.
                    realName = userInfo?.name ?: (userInfo?.phone ?: "")
                }
                holder.setText(ResourceIds.tvRetractContent, "${realName}撤回了一条消息")
            }
        }
        val editAgainText = holder.getView<TextView?>(ResourceIds.tvEditAgain)
        editAgainText?.let {
            // All three conditions must hold: own message, timestamp accepted by
            // isWithinFiveMinutes, and TextMessage content. Otherwise the link is GONE.
            editAgainText.visibility =
                if (isSelf && isWithinFiveMinutes(uiMessage.message.timestamp) && uiMessage.message.messageContent is TextMessage) View.VISIBLE else View.GONE
            // The listener is replaced on each bind so it captures the current item, even when the
            // link is hidden.
            editAgainText.setOnClickListener {
                onEditAgainClick(
                    holder,
                    uiMessage,
                    it
                )
            }
        }
    }

    fun onEditAgainClick(holder: AdapterViewHolder, item: MessageItem, view: View) {
        holder.itemView.getViewScope().launch {
            FlowEventBus.emit("againEditMessage", item)
        }
    }

    fun isRetracted(item: MessageItem): Boolean {
        val st = item.message.status
        // A null status never counts as retracted.
        return st != null && st == 100
    }
}
