/*
 * Routes an outgoing message to the sender based on its content type. AI, text, media and file
 * content go to MessageHandler methods. Signed, withdrawn and forwarded content are built here
 * with transMessage and wrapped in an Envelope keyed by the message uuid. The signed path runs
 * under the handler's mutex. When its reads count is positive, it also marks the ack in the
 * repository, notifies listeners on the main dispatcher and lowers the session's unread count.
 */
package com.ixlevel.whochat.network.websocket.message

import com.garbetra.imlib.socket.remote.Envelope
import com.garbetra.imlib.socket.sender.IMessageSender
import com.garbetra.imcore.enums.MsgType
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.ISendMessageCallback
import com.ixlevel.whochat.imlib.model.Message
import com.ixlevel.whochat.imlib.model.message.AiMessage
import com.garbetra.imcore.message.model.FileMessage
import com.ixlevel.whochat.imlib.model.message.ForwardMessage
import com.garbetra.imcore.message.model.ImageMessage
import com.ixlevel.whochat.imlib.model.message.SignMessage
import com.garbetra.imcore.message.model.TextMessage
import com.ixlevel.whochat.imlib.model.message.VoiceMessage
import com.ixlevel.whochat.imlib.model.message.WithDrawMessage
import com.garbetra.imcore.message.MessageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal suspend fun sendMessageWork(
    message: Message,
    self: MessageHandler,
    mSender: IMessageSender,
    attachCallback: ISendMessageCallback?,
) {
    // Content types with no branch here send nothing.
    when (val messageContent = message.messageContent) {
        is AiMessage -> {
            // send AI message
            self.sendAiMessage(mSender, message, messageContent, attachCallback)
        }
        is TextMessage ->{
            self.sendTextMessage(mSender,message,messageContent,attachCallback)
        }
        is ImageMessage,is VoiceMessage ->{
            // Images and voice share one media path and pass no content object.
            self.sendMediaMessage(mSender,message,attachCallback)
        }
        is FileMessage ->{
            self.sendFileMessage(mSender,message,attachCallback)
        }
        is SignMessage ->{
            self.mutex.withLock {//avoid race condition
                val body = self.transMessage(
                    msgId = message.uuid,
                    f = message.f,
                    t = message.t,
                    cc = message.cc,
                    l = MsgType.SIGNED.value,
                    status = message.status,
                    ack = message.needAck,
                    r = message.reads,
                    a = messageContent.ack,
                    seq = messageContent.seq,
                )
                mSender.sendMessage(Envelope(message.uuid,body,remote = false))
                // Only a positive reads count triggers the follow-up, so reads of 0 or null just
                // sends the signed envelope.
                if(message.reads!=null && (message.reads?:0)>0){
                    self.messageRepository.updateMessageAckStatus(true, message.uuid)
                    // Listener callbacks are launched on the main dispatcher rather than awaited,
                    // so the lock is not held until they finish.
                    self.scope.launch(Dispatchers.Main) {
                        IMCenter.getInstance().mMessageEventListeners.forEach {
                            it.onUpdateAckSendStatue(message.uuid, true)
                        }
                    }
                    val sessionId = MessageUtils.generateChatSessionId(message.f,message.t)
                    // The decrement stops at zero: an unread count of 3 becomes 2, and 0 stays 0.
                    self.sessionHandler.updateUnReadCount(sessionId) { session -> if(session.unReadCount>0) session.unReadCount-1 else session.unReadCount }
                }
            }
        }
        is WithDrawMessage ->{
            // A withdrawal is sent as a COMMAND type and carries the message timestamp.
            val body = self.transMessage(
                timestamp = message.timestamp,
                msgId = message.uuid,
                f = message.f,
                t = message.t,
                cc = message.cc,
                l = MsgType.COMMAND.value,
                ack = message.needAck,
            )
            mSender.sendMessage(Envelope(message.uuid,body,remote = false))
            // The callback fires once the envelope is handed to the sender, without waiting for
            // any reply.
            attachCallback?.onAttach(message)
        }
        is ForwardMessage ->{
            // The forwarded messages' uuids travel as one comma-joined string, for example
            // "a,b,c", in the s field, with ack forced to true.
            val filesUUIDs = messageContent.message.joinToString(",") { it.uuid }
            val body = self.transMessage(
                msgId = message.uuid,
                f = message.f,
                t = message.t,
                s = filesUUIDs,
                cc = message.cc,
                l = MsgType.CHAT.value,
                ack = true,
                tsId = messageContent.transId,
            )
            // This call leaves remote at Envelope's default, while the other branches here pass
            // false.
            mSender.sendMessage(Envelope(message.uuid,body))
        }
    }
}
