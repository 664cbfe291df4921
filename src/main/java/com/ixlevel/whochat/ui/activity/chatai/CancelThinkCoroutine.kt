/*
 * Cancels an AI answer that is still thinking, then its question, and finally sends a "stop" AI
 * message through IMCenter. The answer's list row gets the answer text as its message and keeps
 * the thinking text in extra, and each changed row is announced on payloadChannel before being
 * saved through messageHandlerOf(). The stop message is sent whether or not the question row is
 * found.
 */
package com.ixlevel.whochat.ui.activity.chatai

import com.garbetra.imcore.di.providers.iocal.entity.AiMessageState
import com.garbetra.imcore.message.MessageFactory
import com.ixlevel.whochat.data.items.AIMessageUIItem
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel.ChatUpdate

/**
 * Cancels the thinking of an AI answer: marks the answer and its question as cancelled,
 * stores the changes through the message handler and then sends a "stop" message
 * with [content].
 */
internal suspend fun AiChatV2ViewModel.cancelThinkCoroutine(
    item: AIMessageUIItem,
    content: String,
) {
    item.state.value = AiMessageState.CANCEL.state
    // indexOfLast gives -1 when no row has this uuid, so getOrNull returns null and the whole
    // block is skipped.
    val mIndex = messagesState.value.indexOfLast { it.uuid == item.uuid }
    messagesState.value.getOrNull(mIndex)?.let { msgItem ->
        msgItem.state.value = AiMessageState.CANCEL.state
        msgItem.message.value = msgItem.answerMessage.value
        msgItem.extra.put("reasonMsg", msgItem.thinkMessage.value)
        msgItem.extra.put("qUuid", item.qid)
        payloadChannel.emit(ChatUpdate.NotifyItem(position = mIndex))
        // lastMessageState follows only the final row, so it changes only when the cancelled
        // answer is last.
        if(mIndex == messagesState.value.size - 1){
            lastMessageState.value = msgItem.state.value
        }
    }
    messageHandlerOf().updateCancelThinkAction(
        item.uuid,
        item.thinkMessage.value,
        item.message.value,
        item.extra
    )

    // The question is matched by item.qid; when it is not in the list, only the stop message is
    // sent.
    var msgModel = messagesState.value.find { it.uuid == item.qid }
    if (msgModel == null) {
        IMCenter.getInstance().sendMessage(
            MessageFactory.createAiMessageV2(
                null, content, "", null, null, "stop"
            )
        )
    }else{
        msgModel.state.value = AiMessageState.CANCEL.state
        val mMsgIndex = messagesState.value.indexOfLast { it.uuid == item.qid }
        messagesState.value.getOrNull(mMsgIndex)?.let {
            it.state.value = AiMessageState.CANCEL.state
            payloadChannel.emit(ChatUpdate.NotifyItem(position = mMsgIndex, payload = "PAYLOAD_STATE"))
        }
        messageHandlerOf().updateMessageState(
            msgModel.uuid, AiMessageState.CANCEL.state
        )
        IMCenter.getInstance().sendMessage(
            MessageFactory.createAiMessageV2(null, content, "", null, null, "stop")
        )
    }
}
