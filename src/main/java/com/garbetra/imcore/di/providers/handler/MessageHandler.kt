/*
 * Stores chat messages in a local message store and reports changes to a listener. Incoming socket
 * data is converted by ConvertUtils into an entity, inserted, turned back into a message and
 * handed to the listener. A shared mutex makes the two receive paths run one at a time. The send,
 * update, recall and call-record paths write without that lock. Recalls overwrite the send state
 * with the RECALL code, and call records are built here and stored as ordinary messages.
 */
package com.garbetra.imcore.di.providers.handler

import app.im.dao.MessageDao2
import app.session.SessionStore
import app.util.LogUtils
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.CallType
import com.garbetra.imcore.enums.CommandCC
import com.garbetra.imcore.enums.LaunchType
import com.garbetra.imcore.enums.MessageStatus
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.listeners.ImChangeListener
import com.garbetra.imcore.message.ConvertUtils
import com.garbetra.imcore.message.model.CallRecordMessage
import com.garbetra.imcore.message.model.Message
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

class MessageHandler(
    private val moshi: Moshi,
    val messageRepository: MessageDao2,
    private val imStateChangeListener: ImChangeListener,
) {

    // Serializes the handling of incoming messages.
    private val mutex = Mutex()

    /**
     * Only this deletion is moved to the IO dispatcher; every other repository call here runs on
     * the caller's dispatcher.
     */
    suspend fun clearSessionMessage(userId: String, sessionId: String) {
        withContext(Dispatchers.IO) {
            messageRepository.deleteMessageBySid(userId, sessionId)
        }
    }

    /**
     * Returns null when conversion yields no entity, and then the listener hears nothing.
     * Otherwise the listener is called after the insert, keyed by the socket uuid.
     */
    suspend fun handleReceiveMessage(socketMessageData: SocketMessageData): Message<*>? {
        mutex.withLock {
            val messageEntity = with(ConvertUtils) { socketMessageData.toMessageEntity() }
            messageEntity?.let {
                LogUtils.debug("handleReceiveMessage insert Messaniyage to db, messageEntity: $it")
                messageRepository.insertMessage(it)
                // The message is rebuilt from the stored entity, so the listener and the caller
                // get the converted form rather than the raw socket data.
                val message = with(ConvertUtils) { messageEntity.toMessage() }
                imStateChangeListener.onReceiveMessage(socketMessageData.uuid, message)
                return message
            } ?: LogUtils.error("handleReceiveMessage error. messageEntity: null")
            return null
        }
    }


    /**
     * Does not take the mutex. The entity is returned so the caller can change it later and pass
     * it to updateMessage.
     */
    suspend fun handleSendMessage(message: Message<*>): MessageEntity {
        val messageEntity = with(ConvertUtils) { message.toDBBean() }
        LogUtils.debug("sendTextMessage insert message to db, MessageEntity:$messageEntity")
        messageRepository.insertMessage(messageEntity)
        return messageEntity
    }


    suspend fun updateMessage(
        messageEntity: MessageEntity,
    ) {
        LogUtils.debug("updateMessage, MessageEntity:$messageEntity")
        // Writes through insertMessage, the same call used for new messages.
        messageRepository.insertMessage(messageEntity)
    }



    /**
     * Stores the RECALL code as the send state together with the server time, then reports the
     * same state and time to the listener.
     */
    suspend fun handleWithDraw(uuid: String, serverSendTime: Long) {
        LogUtils.debug("handleWithDraw  uuid:$uuid. timestamp:$serverSendTime.")
        val state = CommandCC.RECALL.code
        messageRepository.updateMessageSendState(
            state,
            serverSendTime,
            uuid
        )
        imStateChangeListener.onMessageRecall(uuid, state, serverSendTime.toLong())
    }

    /**
     * Returns the entity only when it was inserted. It returns null when conversion fails or when
     * a row with the same messageId already exists. The lock keeps that lookup and insert from
     * interleaving with another receive call.
     */
    suspend fun handleReceiveEmptyMessage(socketMessageData: SocketMessageData): MessageEntity? {
        mutex.withLock {
            val messageEntity = with(ConvertUtils) { socketMessageData.toEmptyMessageEntity() }
            if (messageEntity != null) {
                val entity = messageRepository.queryMessage(messageEntity.messageId)
                if (entity == null) {
                    LogUtils.debug(
                        "handleReceiveEmptyMessage insert Message to db, messageEntity: $messageEntity"
                    )
                    messageRepository.insertMessage(messageEntity)
                    return messageEntity
                }
            } else {
                LogUtils.error("handleReceiveEmptyMessage error. messageEntity: null")
            }
            return null
        }
    }

    /**
     * Sends the event to each registered group listener in list order on the calling thread.
     */
    fun notifyListeners(id: Int, extension: JSONObject) {
        imStateChangeListener.groupEventListeners.forEach {
            it.onMessage(id, extension)
        }
    }


    suspend fun updateMessageStatus(id: Int, senderId: String) {
        messageRepository.updateMessageStatus(id, senderId)
    }

    suspend fun handleCallRecordMessage(
        sessionId: String,
        myId: String,
        callType: String,
        callId: String?,
        from: String?,
        duration: Int,
        state: String?,
        isOutgoing: Boolean
    ): Message<*> {
        // For example, VideoOffer or VideoAnswer gives VIDEO, and any other string, including an
        // unrecognised one, gives AUDIO.
        val launchType = when (callType) {
            CallType.VideoOffer.value, CallType.VideoAnswer.value -> LaunchType.VIDEO
            else -> LaunchType.AUDIO
        }
        val participantId = if (from == SessionStore.instance.getUserId()) from else myId

        // A null callId, from or state becomes an empty string. cancellerUid is the session id for
        // outgoing calls and otherwise the user's own id.
        val callRecordMessage = CallRecordMessage(
            launchType = launchType,
            callId = callId ?: "",
            roomId = from ?: "",
            type = duration,
            cancellerUid = if (isOutgoing) sessionId else myId,
            speakerDuring = state ?: ""
        )
        // The record is stored as sent from the session to the current user, with no ack and
        // already at SERVER_SIGN status.
        val msg: Message<CallRecordMessage> = Message(
            f = sessionId,
            t = myId,
            cc = CC.CALL.value,
            needAck = false,
            status = MessageStatus.SERVER_SIGN.status,
            msgType = MsgType.CALL,
            messageContent = callRecordMessage
        )

        val messageEntity = with(ConvertUtils) { msg.toDBBean() }
        messageRepository.insertMessage(messageEntity)
        return msg
    }
}
