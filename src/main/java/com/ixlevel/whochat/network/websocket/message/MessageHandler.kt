/*
 * Sends outgoing chat messages over a websocket sender and handles what comes back: inbound
 * messages, server acks, forwards, withdrawals, notification messages and call records. Each path
 * writes to MessageRepository (or AiChatRepository for AI messages), refreshes the conversation
 * through SessionHandler, and notifies the listeners registered on IMCenter. Sent messages are
 * kept in an LRU cache keyed by uuid, so later ack, forward and withdraw handling can find them
 * before falling back to the database. Outgoing sends follow a fixed order: store, update the
 * session, call onAttach, upload any media to OSS, send the envelope, then store again with the
 * upload details. A mutex makes handleReceiveMessage and handleReceiveNotificationMessage run one
 * at a time.
 */
package com.ixlevel.whochat.network.websocket.message

import android.util.Log
import android.util.LruCache
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.garbetra.imlib.socket.remote.Envelope
import com.garbetra.imlib.socket.sender.IMessageSender
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.MsgType
import com.ixlevel.whochat.data.items.BotChatItemData
import com.garbetra.imcore.di.providers.iocal.entity.AiChatEntity
import com.ixlevel.whochat.data.local.entity.MessageEntity
import com.ixlevel.whochat.data.network.websocket.WebsocketChatData
import com.ixlevel.whochat.data.network.websocket.ack.AckFromServer
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.event.ReceiveEvent
import com.garbetra.base.utils.computeMd5
import com.ixlevel.whochat.imlib.ISendMessageCallback
import com.ixlevel.whochat.imlib.model.FileUnit
import com.ixlevel.whochat.imlib.model.Message
import com.ixlevel.whochat.imlib.model.message.AiMessage
import com.garbetra.imcore.message.model.FileMessage
import com.ixlevel.whochat.imlib.model.message.ForwardMessage
import com.garbetra.imcore.message.model.ImageMessage
import com.garbetra.imcore.message.model.TextMessage
import com.ixlevel.whochat.imlib.model.message.VoiceMessage
import com.ixlevel.whochat.imlib.model.message.WithDrawMessage
import com.ixlevel.whochat.imlib.rtc.LaunchType
import com.garbetra.imlib.socket.SLogger
import com.ixlevel.whochat.imlib.util.MessageUtils as ImlibMessageUtils
import com.ixlevel.whochat.network.oss.OSS
import com.ixlevel.whochat.network.websocket.IMessageHandler
import com.garbetra.imcore.message.MessageUtils
import com.ixlevel.whochat.notification.NotificationUtils
import repository.AiChatRepository
import com.ixlevel.whochat.repository.MessageRepository
import com.ixlevel.whochat.store.IStorage
import com.ixlevel.whochat.store.UserInfo
import app.util4.fileHash
import app.util4.getExtensionFromUrl
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * All work is launched on the injected scope, so public entry points return before anything is
 * stored or sent; only handleForwardMessage and clearSessionMessage are suspend functions that run
 * in the caller's coroutine.
 */
class MessageHandler(
    private val scope: CoroutineScope,
    private val sessionHandler: SessionHandler
) : IMessageHandler {
    /**
     * Koin's inject delegate resolves these lazily, on first use, which is inside a launched
     * coroutine for every path here.
     */
    private val messageRepository: MessageRepository by KoinJavaComponent.inject(MessageRepository::class.java)
    private val aiChatRepository: AiChatRepository by KoinJavaComponent.inject(AiChatRepository::class.java)
    private val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)
    private val sharedPreference: IStorage by KoinJavaComponent.inject(IStorage::class.java)

    /**
     *  the max size of message lru is 1024, if a user send more than 1024 messages, message will be replaced by lru
     */
    private val messageLru = LruCache<String, Message>(1024)

    // lock of this object, only for handler class
    private val mutex = Mutex()

    override fun sendMessage(
        messageSender: IMessageSender,
        message: Message,
        sendMessageCallback: ISendMessageCallback?
    ) {
        // Cached before the coroutine starts, so an ack that arrives before the send coroutine
        // finishes still finds the message; content types not matched below are cached but never
        // sent.
        messageLru.put(message.uuid, message)
        scope.launch {
            when (val msgContent = message.messageContent) {
                is AiMessage -> {
                    sendAiMessage(messageSender, message, msgContent, sendMessageCallback)
                }
                is TextMessage -> {
                    sendTextMessage(messageSender, message, msgContent, sendMessageCallback)
                }
                is VoiceMessage, is ImageMessage -> {
                    sendMediaMessage(messageSender, message, sendMessageCallback)
                }
                is FileMessage -> {
                    sendFileMessage(messageSender, message, sendMessageCallback)
                }
                else -> {}
            }
        }
    }

    /**
     * Differs from the other send paths: the message goes to the AI chat table rather than
     * messageRepository, no session is updated, and the payload is sent with needAck false and
     * type 1.
     */
    private suspend fun sendAiMessage(
        messageSender: IMessageSender,
        message: Message,
        msgContent: AiMessage,
        sendMessageCallback: ISendMessageCallback?
    ) {
        val itemData = BotChatItemData(
            id = message.uuid,
            isMe = true,
            message =  msgContent.content,
            image = msgContent.localUri?.takeIf { it.isNotEmpty() } ?: msgContent.imageUrl,
            channel = msgContent.channel
        )
        val aiChatEntity = AiChatEntity(
            itemData.id!!,
            UserInfo.uid,
            itemData.isMe,
            itemData.message,
            itemData.image,
            itemData.status,
            itemData.channel,
            itemData.time
        )
        aiChatRepository.insertMessage(aiChatEntity)

        sendMessageCallback?.onAttach(message)

        val json = transMessage(
            uuid = message.uuid,
            fromId = message.f,
            toId = message.t,
            message = msgContent.content,
            cc = message.cc,
            msgType = MsgType.CHAT.value,
            extra = msgContent.buildExtra(),
            needAck = false,
            type = 1,
        )
        messageSender.sendMessage(Envelope(message.uuid, json, false))
    }


    /**
     * Stores the message and updates its session before sending, so the chat shows the message
     * even if the socket send never completes.
     */
    private suspend fun sendTextMessage(
        messageSender: IMessageSender,
        message: Message,
        msgContent: TextMessage,
        sendMessageCallback: ISendMessageCallback?
    ) {
        val messageEntity = message.toDBBean()

        Log.e(
            "WebSocketService",
            "insert message to db, MessageEntity:$messageEntity"
        )

        messageRepository.inserMessage(messageEntity)
        val isGroup = MessageUtils.isGrid(message.f, message.t)
        sessionHandler.updateSession(messageEntity.sid, message, true, isGroup, false)
        sendMessageCallback?.onAttach(message)
        // cc is fixed to CC.TEXT.value rather than taken from message.cc, and only this path
        // passes at into the payload.
        val json = transMessage(
            timestamp = message.timestamp,
            uuid = message.uuid,
            fromId = message.f,
            toId = message.t,
            message = msgContent.content,
            cc = CC.TEXT.value,
            msgType = MsgType.CHAT.value,
            rid = UserInfo.instance.rid,
            ikey = UserInfo.instance.ikey,
            ref = message.ref,
            at = message.at
        )
        messageSender.sendMessage(Envelope(message.uuid, json))
    }

    /**
     * A null local path returns before anything is stored; the OSS, file and upload checks below
     * return after the message was already stored and attached, and the callback gets no further
     * call on those paths.
     */
    private suspend fun sendMediaMessage(
        messageSender: IMessageSender,
        message: Message,
        sendMessageCallback: ISendMessageCallback?
    ) {
        val messageContent = message.messageContent
        val localAbsolutePath: String? = when (messageContent) {
            is VoiceMessage -> {
                messageContent.sdPath
            }
            is ImageMessage -> {
                messageContent.sdPath
            }
            else -> {
                null
            }
        }
        if (localAbsolutePath == null) {
            Log.e(
                "WebSocketService",
                "WebsocketService localAbsolutePath is null."
            )
            return
        }

        val entity = message.toDBBean()

        Log.e(
            "WebSocketService",
            "insert message to db, MessageEntity:${entity}"
        )

        messageRepository.inserMessage(entity)

        val isGroup = MessageUtils.isGrid(message.f, message.t)

        sessionHandler.updateSession(
            entity.sid,
            message,
            true,
            isGroup,
            false
        )
        sendMessageCallback?.onAttach(message)

        // checkOssAsync must succeed before any upload; failing it leaves the stored message with
        // no bucket or object key.
        if (!OSS.instance.checkOssAsync()) {
            Log.e(
                "WebSocketService",
                "WebsocketService fail to init OSS."
            )
            return
        }

        val localFile = File(localAbsolutePath)
        if (!localFile.exists() || localFile.isDirectory) {
            Log.e(
                "WebSocketService",
                "WebsocketService file:${message.describe} error"
            )
            return
        }

        val mimeType = getExtensionFromUrl(localAbsolutePath)
        // The object key is built from fileHash of the file plus its extension, for example
        // user-file/<hash>.jpg, so the same file content maps to the same key.
        val key = "user-file/${fileHash(localFile)}.${mimeType}"
        val localFilePath = localFile.absolutePath
        // No-op progress listener; upload progress is not reported anywhere.
        val listener = OSSProgressCallback<PutObjectRequest> { _, _, _ -> }
        val putResult = OSS.instance.asyncUploadFile(key, localFilePath, listener)
        // asyncUploadFile returns a nullable pair of request and result, and both halves must be
        // non-null to continue.
        val putObjectRequest = putResult?.first
        val putObjectResult = putResult?.second

        if (putObjectRequest == null || putObjectResult == null) {
            Log.e(
                "WebSocketService",
                "WebsocketService upload OSS fail."
            )
            return
        }

        val bucket = putObjectRequest.bucketName
        // The bucket and object key must be written into the content before transMessage reads
        // extra below and before the entity is copied, or neither would carry the upload location.
        message.messageContent?.putBucket(bucket)
        message.messageContent?.putObjectKey(putObjectRequest.objectKey)
        val json = transMessage(
            timestamp = message.timestamp,
            uuid = message.uuid,
            fromId = message.f,
            toId = message.t,
            message = message.describe,
            cc = message.cc,
            msgType = MsgType.CHAT.value,
            status = message.status,
            rid = UserInfo.instance.rid,
            ikey = UserInfo.instance.ikey,
            ref = message.ref,
            extra = message.messageContent?.extra,
        )

        messageSender.sendMessage(Envelope(message.uuid, json))

        val remoteAbsolutePath = "$bucket/${putObjectRequest.objectKey}"


        // Second insert of the same uuid, now with the extra that holds bucket and key and the
        // file info list derived from the sent message.
        val newEntity = entity.copy(
            extra = message.messageContent?.extra,
            fileInfoList = ImlibMessageUtils.getFileInfoListFromSenderMessage(message),
        )

        messageRepository.inserMessage(newEntity)
    }


    /**
     * Same order as sendMediaMessage, but the source is a content URI, the bucket name comes from
     * storage, large files use a multipart upload, and upload failure calls onError(-1).
     */
    private suspend fun sendFileMessage(
        messageSender: IMessageSender,
        message: Message,
        sendMessageCallback: ISendMessageCallback?
    ) {
        val messageContent = message.messageContent
        val localUri = (messageContent as? FileMessage)?.sdUri
        if (localUri == null) {
            Log.e(
                "WebSocketService",
                "WebsocketService localUri is null."
            )
            return
        }
        val entity = message.toDBBean()
        Log.e("WebSocketService", "insert message to db, MessageEntity:${entity}")

        messageRepository.inserMessage(entity)

        val isGroup = MessageUtils.isGrid(message.f, message.t)

        sessionHandler.updateSession(
            entity.sid,
            message,
            true,
            isGroup,
            false
        )
        sendMessageCallback?.onAttach(message)



        if (!OSS.instance.checkOssAsync()) {
            Log.e(
                "WebSocketService",
                "WebsocketService fail to init OSS."
            )
            return
        }
        // When nameFromExtra is null, mimeType is null and the key template below writes the text
        // null as the extension.
        val mimeType =
            if (messageContent?.nameFromExtra != null) getExtensionFromUrl(
                messageContent.nameFromExtra!!
            ) else null
        // The value named bucket is the computeMd5 result of the URI and becomes the file part of
        // the object key, not the bucket.
        val bucket =
            localUri.computeMd5(IMCenter.getInstance().context)

        // The stored value may be null, so the elvis turns both a missing key and a null return
        // into an empty bucket name.
        val bucketName = sharedPreference.getString("s_bk", "") ?: ""

        val key = "user-file/${bucket}.${mimeType}"

        // size is parsed as an integer, so a missing value or one such as 1.5 counts as 0 and
        // takes the single-request branch.
        val size = messageContent?.size?.toIntOrNull() ?: 0
        val sizeUnit = messageContent?.unit?.lowercase()
        val name = messageContent?.nameFromExtra

        // files below the multipart limit (or with an unknown unit) go up in a single request
        val success =
            if ((sizeUnit == FileUnit.KB.unit.lowercase() && size < IMConfig.getInstance().chatConfig.maxMultiPartLimit * 1024) ||
                (sizeUnit == FileUnit.MB.unit.lowercase() && size < IMConfig.getInstance().chatConfig.maxMultiPartLimit) ||
                (sizeUnit == FileUnit.GB.unit.lowercase() && size < IMConfig.getInstance().chatConfig.maxMultiPartLimit / 1024.0) ||
                (sizeUnit != FileUnit.KB.unit.lowercase() && sizeUnit != FileUnit.MB.unit.lowercase() && sizeUnit != FileUnit.GB.unit.lowercase())
            ) {
                // Here success is the Boolean returned by asyncUploadUri.
                val listener = OSSProgressCallback<PutObjectRequest> { _, _, _ -> }
                OSS.instance.asyncUploadUri(bucketName, key, localUri, listener)
            } else {
                // The multipart branch counts any non-null result as success.
                val putResult = OSS.instance.asyncMultipartUploadRequest(bucketName, key, localUri, null)
                putResult != null
            }

        if (!success) {
            Log.e(
                "WebSocketService",
                "WebsocketService file:${message} error"
            )
            sendMessageCallback?.onError(-1)
            return
        }

        // This path records the bucket name from storage, while sendMediaMessage records the
        // bucket from the upload request.
        messageContent?.putBucket(bucketName)
        messageContent?.putObjectKey(key)

        val json = transMessage(
            timestamp = message.timestamp,
            uuid = message.uuid,
            fromId = message.f,
            toId = message.t,
            message = message.describe,
            cc = message.cc,
            msgType = MsgType.CHAT.value,
            status = message.status,
            rid = UserInfo.instance.rid,
            ikey = UserInfo.instance.ikey,
            ref = message.ref,
            extra = messageContent?.extra,
        )

        messageSender.sendMessage(Envelope(message.uuid, json))

        val newEntity = entity.copy(
            extra = messageContent?.extra,
            fileInfoList = ImlibMessageUtils.getFileInfoListFromSenderMessage(message),
        )

        messageRepository.inserMessage(newEntity)
    }

    /**
     * Builds the wire JSON for every send path. Android's JSONObject.put drops a key whose value
     * is null, so only the arguments given appear; for example uuid a with needAck false yields
     * {"uuid":"a","needAck":false}. needAck is always written and defaults to true.
     */
    private fun transMessage(
        timestamp: Long? = null,
        uuid: String? = null,
        fromId: String? = null,
        toId: String? = null,
        message: String? = null,
        cc: Int? = null,
        msgType: Int? = null,
        status: Int? = null,
        rid: Long? = null,
        ikey: String? = null,
        ref: String? = null,
        extra: JSONObject? = null,
        at: String? = null,
        needAck: Boolean = true,
        type: Int? = null,
        reads: Int? = null,
        transId: List<String>? = null,
        ack: String? = null,
        seq: String? = null,
    ): String {
        val json = JSONObject().apply {
            put("uuid", uuid)
            put("f", fromId)
            put("t", toId)
            put("message", message)
            put("cc", cc)
            put("rid", rid)
            put("ikey", ikey)
            put("needAck", needAck)
            put("timestamp", timestamp)
            put("status", status)
            put("msgType", msgType)
            put("ref", ref)
            put("at", at)
            put("type", type)
            // transId is written as a JSON array only when it has at least one element.
            if (!transId.isNullOrEmpty()) put("transId", JSONArray(transId))
            if (extra != null) {
                put("extra", extra)
            }
            put("ack", ack)
            put("seq", seq)
        }
        return json.toString()
    }

    /**
     * Messages with an empty f, t, transId or message are dropped without a log; accepted ones are
     * converted with no extra, stored and passed to listeners on the main thread, with no session
     * update.
     */
    fun handleReceiverForwardMessage(chatData: WebsocketChatData) {
        if (chatData.f.isNullOrEmpty()) return
        if (chatData.t.isNullOrEmpty()) return
        if (chatData.transId.isNullOrEmpty()) return
        if (chatData.message.isNullOrEmpty()) return
        scope.launch {
            val message = Message.socketMessage2Message(chatData, null)
            messageRepository.inserMessage(message.toDBBean())
            withContext(Dispatchers.Main) {
                IMCenter.getInstance().mMessageEventListeners.forEach {
                    it.onReceiveMessage(ReceiveEvent(message))
                }
            }
        }
    }

    /**
     * Called from handleAckMessageFromServer with the acked message: it updates the status, then
     * copies a forward out to each target in transId.
     */
    suspend fun handleForwardMessage(uuid: String, status: Int, m: Message?) {
        // update message status
        SLogger.d("handleForwardMessage  uuid:${uuid}")
        messageRepository.updateMessageStatus(status, uuid)
        withContext(Dispatchers.Main) {
            IMCenter.getInstance().mMessageEventListeners.forEach { it.onUpdateMessageStatue(uuid, status) }
        }
        // Lookup order is the given message, the LRU cache, the local database, then fetchMessage;
        // a message found by fetchMessage is also stored locally.
        var message = m ?: messageLru.get(uuid)
        message = message
            ?: messageRepository.queryMessage(uuid)?.let {
                Message.dbMessage2Message(it)
            }

        if (message == null) {
            message = messageRepository.fetchMessage(uuid)?.let {
                messageRepository.inserMessage(it.toDBBean())
                it
            }
        }

        if (message == null) return
        val messageContent = message.messageContent as? ForwardMessage ?: return

        // The index counts every transId entry, even when no copy is made, so uuid abc with
        // targets x and y yields abc-1 for x and abc-2 for y.
        var index = 1
        for (t in messageContent.transId) {
            val originMessage = message.findOriginMessage()
            val originIsForward = originMessage?.messageContent is ForwardMessage
            // A copy is made only when the forward carries exactly one message; otherwise the loop
            // only advances the index.
            if (messageContent.message.size == 1) {
                val forwardMessage = message.copy(
                    f = UserInfo.uid,
                    t = t,
                    cc = null,
                    uuid = "${message.uuid}-${index}",
                    status = 0,
                ).apply {
                    s = message.s
                    at = null
                    this.sendReadSign = true
                }
                // The session id is t itself when isGid(t) is true, otherwise the pair id from
                // generateChatSessionId(t, me).
                val isGroup = MessageUtils.isGid(t)
                val me = UserInfo.uid
                val sessionId = if (isGroup) t else MessageUtils.generateChatSessionId(t, me)
                messageRepository.inserMessage(forwardMessage.toDBBean())
                sessionHandler.updateSession(sessionId, forwardMessage, true, isGroup, false)
                withContext(Dispatchers.Main) {
                    IMCenter.getInstance().mMessageEventListeners.forEach {
                        it.onReceiveMessage(ReceiveEvent(forwardMessage))
                    }
                }
            }

            index++
        }
    }

    /**
     * Handles one inbound chat message: it validates, deduplicates by uuid, stores the message,
     * notifies listeners, then optionally updates the session and shows a notification.
     * isUpdateSession false skips both of the last two steps.
     */
    fun handleReceiveMessage(
        chatData: WebsocketChatData,
        extra: JSONObject?,
        isUpdateSession: Boolean = true,
        isShowNotification: Boolean = true
    ) {
        scope.launch {
            // The lock covers everything from the duplicate check to the insert, so two deliveries
            // of the same uuid cannot both pass queryMessage and both insert.
            mutex.lock()
            try {
                if (chatData.sid.isNullOrEmpty()) {
                    Log.e("WebSocketService", "handleReceiveMessage fail. sid is null")
                    // Each return@launch exits inside try, so the finally block still unlocks the
                    // mutex.
                    return@launch
                }

                if (chatData.f.isNullOrEmpty()) {
                    Log.e("WebSocketService", "handleReceiveMessage fail. f is null")
                    return@launch
                }

                if (chatData.t.isNullOrEmpty()) {
                    Log.e("WebSocketService", "handleReceiveMessage fail. t is null")
                    return@launch
                }

                if (chatData.timestamp == null) {
                    Log.e("WebSocketService", "handleReceiveMessage fail. timestamp is null")
                    return@launch
                }

                // When f equals t, nothing is stored; only the status of the existing uuid is set
                // to USER_SINGED.
                if (chatData.f == chatData.t) {
                    Log.e("WebSocketService", "handleReceiveMessage, chatData.f = chatData.t")
                    messageRepository.updateMessageStatus(
                        MessageStatus.USER_SINGED.status,
                        chatData.uuid
                    )
                    return@launch
                }

                if (chatData.msgType == MsgType.SIGNED.value) {
                    Log.e("WebSocketService", "handleReceiveMessage fail. msgType = SIGNED")
                    return@launch
                }

                // A uuid already in the database is dropped, so a redelivered message neither
                // notifies nor updates the session a second time.
                val existMessage = messageRepository.queryMessage(chatData.uuid)
                if (existMessage != null) {
                    Log.e("WebSocketService", "handleReceiveMessage fail. message is exist")
                    return@launch
                }

                val isGroupChat = MessageUtils.isGrid(chatData.f, chatData.t)
                val message = Message.socketMessage2Message(
                    chatData,
                    extra
                )
                val describe = MessageUtils.getMessageDescFromSocketMessage(chatData, extra)

                // Positional arguments: chatData.f and chatData.timestamp are each passed twice; a
                // missing status defaults to SEND and a missing needAck to false.
                val entity = MessageEntity(
                    chatData.uuid,
                    chatData.sid,
                    chatData.f,
                    chatData.f,
                    chatData.t,
                    chatData.s,
                    chatData.cc,
                    describe,
                    chatData.status ?: MessageStatus.SEND.status,
                    chatData.needAck ?: false,
                    chatData.timestamp!!,
                    chatData.timestamp!!,
                    chatData.ref,
                    extra,
                    chatData.at,
                    false,
                    "",
                    "",
                    MessageUtils.getFileInfoListFromSocketMessage(chatData, extra)
                )

                Log.e("WebSocketService", "insert Message to db, messageEntity: $entity")

                messageRepository.inserMessage(entity)
                // Listeners are called here on the scope's dispatcher, before the session is
                // updated.
                IMCenter.getInstance().mMessageEventListeners.forEach {
                    it.onReceiveMessage(ReceiveEvent(message))
                }

                if (!isUpdateSession) {
                    return@launch
                }

                var showDesc: String? = describe
                var isAtMe = false
                // Only text messages get at-me detection and a describe rewritten through
                // getDescribeFromMessage with the at list.
                if (chatData.cc != null && chatData.cc == CC.TEXT.value) {
                    isAtMe = isAtMe(chatData.at, UserInfo.uid, chatData.sid!!)
                    showDesc = MessageUtils.getDescribeFromMessage(chatData.at, describe, null)
                }

                sessionHandler.updateSession(
                    chatData.sid!!,
                    chatData,
                    showDesc,
                    isGroupChat,
                    true,
                    isAtMe
                )

                if (isShowNotification) {
                    // The notification text falls back from showDesc to convertMessageByType, then
                    // to an empty string.
                    val descr = showDesc
                        ?: MessageUtils.convertMessageByType(describe, chatData.cc!!)
                        ?: ""
                    NotificationUtils.showNotification(scope, chatData.sid, message, descr)
                }
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * Stores a notification message built from opt and optVal and updates its session; a null
     * optVal, uuid or t drops the call with no log.
     */
    fun handleReceiveNotificationMessage(
        opt: String,
        uuid: String?,
        t: String?,
        timestamp: Long?,
        optVal: JSONObject?
    ) {

        if (optVal == null) {
            return
        }

        if (uuid == null) {
            return
        }

        if (t == null) {
            return
        }

        scope.launch {
            mutex.lock()
            try {
                // A missing timestamp is replaced with the current time.
                val message = Message.obtainServiceMessage(
                    uuid, t, timestamp ?: System.currentTimeMillis(), opt, optVal
                )

                val entityMessage = message.toDBBean()

                Log.e(
                    "WebSocketService", "insert Message to db, messageEntity: ${entityMessage}"
                )

                messageRepository.inserMessage(entityMessage)
                sessionHandler.updateSession(entityMessage.sid, message, false, false, true)
                // The listener dispatch is launched separately on the main thread, so the mutex is
                // released without waiting for listeners.
                scope.launch(Dispatchers.Main) {
                    IMCenter.getInstance().mMessageEventListeners.forEach {
                        it.onReceiveMessage(ReceiveEvent(message))
                    }
                }
            } finally {
                mutex.unlock()
            }
        }

    }


    /**
     * handle call record msg
     */
    fun handleCallRecordMessage(
        f: String,
        t: String,
        launchType: LaunchType,
        callId: String,
        roomId: String,
        endType: Int,
        speakingDur: String,
        isCanceler: Boolean
    ) {
        // The flag is true only when roomId differs from the current uid, the user is not the
        // canceler, and endType is not 2; it is passed as the last updateSession argument.
        val me = roomId != UserInfo.uid && !isCanceler && endType != 2
        scope.launch {
            val record = JSONObject().apply {
                put("launchType", launchType.toString())
                put("callId", callId)
                put("roomId", roomId)
                put("endType", endType)
                put("speakingDur", speakingDur)
                put("isCanceler", isCanceler)
            }
            // callId serves as the message uuid and call as the opt, so a repeated callId is
            // inserted under the same uuid.
            val message = Message.obtainServiceMessage(callId, t, System.currentTimeMillis(), "call", record)
            val entity = message.toDBBean()
            messageRepository.inserMessage(entity)
            // The third argument is true only when f is the current user.
            sessionHandler.updateSession(entity.sid, message, f == UserInfo.uid, MessageUtils.isGrid(f, t), me)
            withContext(Dispatchers.Main) {
                IMCenter.getInstance().mMessageEventListeners.forEach {
                    it.onReceiveMessage(ReceiveEvent(message))
                }
            }
        }
    }

    /**
     * Plain substring matching: at u1,u2 with uuid u1 returns true, as does any at text that
     * contains sid.
     */
    private fun isAtMe(at: String?, uuid: String, sid: String): Boolean {
        return if (at.isNullOrEmpty()) {
            false
        } else {
            at.contains(uuid) || at.contains(sid)
        }
    }

    /**
     * receive message ack from server
     */
    fun handleAckMessageFromServer(text: String) {
        // Parses the ack, updates the stored status and notifies listeners, then hands forward
        // messages to handleForwardMessage and withdrawn messages to handleWithDraw.
        scope.launch {
            // IOException and JsonDataException both become null and end the coroutine; other
            // exceptions are not caught here.
            val ackFromServer: AckFromServer? = try {
                moshi.adapter(AckFromServer::class.java).fromJson(text)
            } catch (e: IOException) {
                e.printStackTrace(); null
            } catch (e: JsonDataException) {
                e.printStackTrace(); null
            }
            if (ackFromServer == null) {
                return@launch
            }

            SLogger.d("handleAckMessageFromServer uuid:${ackFromServer.uuid}")
            messageRepository.updateMessageStatus(ackFromServer.status, ackFromServer.uuid)
            for (listener in IMCenter.getInstance().mMessageEventListeners) {
                listener.onUpdateMessageStatue(ackFromServer.uuid, ackFromServer.status)
            }

            val message = messageLru.get(ackFromServer.uuid)
                ?: messageRepository.queryMessage(ackFromServer.uuid)?.let {
                    Message.dbMessage2Message(it)
                }

            // handleForwardMessage runs inside this coroutine, while handleWithDraw launches its
            // own.
            when (val messageContent = message?.messageContent) {
                is ForwardMessage -> {
                    handleForwardMessage(ackFromServer.uuid, ackFromServer.status, message)
                }

                is WithDrawMessage -> {
                    handleWithDraw(ackFromServer.uuid, ackFromServer.timestamp, message)
                }

                else -> {}
            }

        }
    }

    /**
     * A null timestamp returns before anything is launched; otherwise the retract status is set to
     * 100 with the timestamp, listeners are told on the main thread, and the session is updated.
     */
    fun handleWithDraw(uuid: String, timestamp: Long?, message: Message? = null) {
        SLogger.d("handleWithDraw  uuid:${uuid}")
        if (timestamp == null) {
            return
        }
        scope.launch {
            messageRepository.updateMessageRetractStatus(
                100,
                timestamp,
                uuid
            )
            withContext(Dispatchers.Main) {
                IMCenter.getInstance().mMessageEventListeners.forEach {
                    it.onUpdateMessageStatue(uuid, 100)
                }
            }

            // Resolves the message from the argument, then the LRU cache, then the database;
            // onMessageRetract is called even when all three miss and pipeMessage is null.
            var pipeMessage = message ?: messageLru.get(uuid)
            pipeMessage = pipeMessage ?: messageRepository.queryMessage(uuid)?.let {
                Message.dbMessage2Message(it)
            }

            sessionHandler.onMessageRetract(uuid, timestamp, pipeMessage)
        }
    }

    suspend fun clearSessionMessage(sid: String) {
        // The deletion runs on the IO dispatcher, and the caller resumes once it finishes.
        withContext(Dispatchers.IO) {
            messageRepository.deleteMessageBySid(sid)
        }
    }
}
