/*
 * Sends outgoing chat messages and tracks each one until the server signs it or it fails.
 * postMessage and resendMessage hand work to a single-thread scheduled executor, where
 * sendMessageInternal creates or reuses a PendingMessageV2 entry and runs its MessageSendTask
 * under a mutex. The task's send callback hands the frame to the carrier and, for messages that
 * need an ack, schedules a resend 3 seconds later. handleAck cancels those resends when the server
 * signs and runs follow-up work for recalls, forwards and shared moments, while failures move
 * entries into failedMessages for replay. Incoming frames pass through onMessageDelivered and
 * handleReceivedJson, which ack them when asked and hand them to the MessageDispatcher.
 */
package com.garbetra.imcore

import android.util.Log
import app.ipc.Ipc
import app.im.dao.MessageDao2
import app.extensions.parseJson
import app.util.LogUtils
import com.garbetra.imcore.common.ExecutorFactory
import com.garbetra.imcore.di.providers.handler.AiMessageHandler
import com.garbetra.imcore.di.providers.handler.MessageHandler
import com.garbetra.imcore.di.providers.handler.MessageSendTask
import com.garbetra.imcore.di.providers.handler.SessionHandler
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.CommandCC
import com.garbetra.imcore.enums.MessageStatus
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.enums.PendingMessageStatus
import com.garbetra.imcore.ipc.ConnectionStatus
import com.garbetra.imcore.ipc.PendingMessageV2
import com.garbetra.imcore.listeners.ImChangeListener
import com.garbetra.imcore.listeners.ImListenerManager
import com.garbetra.imcore.message.ConvertUtils
import com.garbetra.imcore.message.model.AiMessageV2
import com.garbetra.imcore.message.model.ForwardMessage
import com.garbetra.imcore.message.model.Message
import com.garbetra.imcore.message.model.RecallMessage
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.garbetra.imcore.recerviers.MessageDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject
import org.koin.java.KoinJavaComponent.inject
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class SendManager(private val client: ImCoreClient) : MessageSendListener.MessageSendListenerStub(), Ipc {
    private val coroutineScope: CoroutineScope by inject<CoroutineScope>(CoroutineScope::class.java)
    private val mutex = Mutex()
    private val dispatcher: MessageDispatcher = MessageDispatcher(this)
    private val messageDao: MessageDao2 by inject<MessageDao2>(MessageDao2::class.java)
    private val sessionHandler: SessionHandler by inject<SessionHandler>(SessionHandler::class.java)
    private val messageHandler: MessageHandler by inject<MessageHandler>(MessageHandler::class.java)
    private val aiMessageHandler: AiMessageHandler by inject<AiMessageHandler>(AiMessageHandler::class.java)
    private val imChangeListener: ImChangeListener by inject<ImChangeListener>(ImChangeListener::class.java)
    /**
     * Keyed by message uuid. commandStatus values set in this class: 0 new, 1 attached, 2 handed
     * to the carrier, 3 server-signed, 4 remote-signed, 5 failed. The send worker and the
     * coroutines that sign or drop entries use it at once, so every access is synchronized.
     */
    private val pendingMessageMap: MutableMap<String?, PendingMessageV2> = Collections.synchronizedMap(HashMap())
    /**
     * Each entry is removed and replayed by handleReceivedJson on code 80001.
     */
    private val failedMessages = CopyOnWriteArrayList<PendingMessageV2>()
    /**
     * Resend futures per message key, so a server sign, a failure or a delete can cancel every
     * resend still queued for that key. Appends lock the list itself, because the executor thread
     * and the coroutines both touch it.
     */
    private val timeoutTasks = ConcurrentHashMap<String?, ArrayList<RunnableScheduledFuture<*>>>()
    /**
     * Raw frames from onMessageFailed, kept until a system frame with code 80001 arrives;
     * handleReceivedJson then sends them again through sendReceiveAck and clears the list.
     */
    private val pendingAcks = CopyOnWriteArrayList<String>()
    /**
     * Recall messages recorded by the attach callback. When handleAck sees the server sign the
     * recall, it turns the matching entry into a command frame and removes it.
     */
    private val sentMessages = CopyOnWriteArrayList<Message<*>>()
    /**
     * Messages passed through resendMessage. The attach callback checks this list and reports
     * state 6 instead of 1 for any message found in it.
     */
    private val messageQueue = CopyOnWriteArrayList<Message<*>>()

    /**
     * A single worker thread, so sendMessageInternal calls and their scheduled resends run one at
     * a time. The executor is built on first use, and tasks it rejects are only logged.
     */
    private val pendingExecutor by lazy {
        ScheduledThreadPoolExecutor(
            1,
            ExecutorFactory.namedThreadFactory("MSG_PENDING_WORK")
        ) { _, _ ->
            LogUtils.error("executor --- pendingExecutor -- RejectedExecutionHandler")
        }
    }

    override fun updateStatus(newStatus: ConnectionStatus) {

    }

    /**
     * Parsing and handling happen on a coroutine, so the caller's thread returns at once; a frame
     * that does not parse to JSON is dropped.
     */
    override fun onMessageDelivered(message: String?) {
        LogUtils.debug("onReceiverMessage  message:$message.")
        coroutineScope.launch {
            val json = message.parseJson()
            if (json != null) {
                handleReceivedJson(json)
            }
        }
    }

    override fun onMessageReceived(f: String?, json: String?) {
    }

    override suspend fun handleAck(
        f: String?,
        cc: Int?,
        status: Int,
        timestamp: Long
    ) {
        LogUtils.debug("* 收到 SIGNED。 uuid:$f. cc:$cc. status:$status. timestamp:$timestamp.")
        // The stored status is updated for every status value, before either branch below runs.
        messageDao.updateMessageStatus(status, f)
        val pendingMap: MutableMap<String?, PendingMessageV2>
        synchronized(this) {
            pendingMap = pendingMessageMap
        }
        if (status == MessageStatus.SERVER_SIGN.status) {
            // Removing the futures from the executor's queue stops the 3-second resends that
            // sendMessageInternal scheduled for this message.
            timeoutTasks[f]?.let { list -> synchronized(list) { list.forEach { future -> pendingExecutor.remove(future) } } }
            timeoutTasks.remove(f)
            pendingMap[f]?.commandStatus = 3
            // The message is read while the entry is still in the map, so getMessage can return
            // the pending copy instead of querying the database.
            val message = getMessage(f, pendingMap[f])
            message?.status = MessageStatus.SERVER_SIGN.status
            imChangeListener.onMessageStateUpdate(f, 3, message)
            pendingMap.remove(f)
            if (message != null && message.messageContent is AiMessageV2) {
                aiMessageHandler.onSendSuccess(message)
            }

            // A signed recall is replayed locally: the matching entry in sentMessages is rebuilt
            // as a command frame carrying the recalled uuids and fed to the command receiver, the
            // same path a received frame takes.
            if (message != null && message.cc == CommandCC.RECALL.code) {
                val iterator = sentMessages.iterator()
                while (iterator.hasNext()) {
                    val sentMessage = iterator.next()
                    if (sentMessage.uuid == f) {
                        if (sentMessage.messageContent is RecallMessage) {
                            val commandReceiver = dispatcher.getCommandReceiver()
                            val data = JSONObject()
                            data.put("uuid", f)
                            data.put("cc", sentMessage.cc)
                            data.put("timestamp", sentMessage.timestamp)
                            data.put("f", sentMessage.f)
                            data.put("t", sentMessage.t)
                            val recallMessage = sentMessage.messageContent as RecallMessage
                            val extra = JSONObject()
                            extra.put("uuids", JSONArray(recallMessage.uuids))
                            data.put("extra", extra)
                            commandReceiver.onReceiver(data)
                        }
                        sentMessages.remove(sentMessage)
                        break
                    }
                }
            }
            if (message != null && message.cc == CC.FORWARD.value) {
                // A forward whose content is not a ForwardMessage returns here, which also skips
                // the database save, session update and IPC notice below.
                if (message.messageContent !is ForwardMessage) return
                val messageContent = message.messageContent as ForwardMessage
                if (messageContent.isParent) {
                    // Each forward target gets a suffixed uuid, starting at 1. For example, a
                    // parent with uuid "abc" and targets [x, y] marks rows "abc-1" (to x) and
                    // "abc-2" (to y) as server-signed and updates both sessions.
                    val targets = messageContent.transId
                    var index = 0
                    for (target in targets) {
                        index++
                        val m: Message<*> = message.copy(
                            uuid = (message.uuid + "-" + index),
                            t = target
                        )
                        messageDao.updateMessageStatus(
                            MessageStatus.SERVER_SIGN.status,
                            m.uuid
                        )
                        sessionHandler.updateSession(m)
                    }
                }
            }
            if (message != null && message.saveInDb == 1) {
                // Rows are written only when saveInDb is 1, and saveMessageInDb acts only on
                // ShareMomentMessage content.
                saveMessageInDb(message)
            }

            if (message != null) sessionHandler.updateSession(message)
            val imListener = ImListenerManager.instance.ipcClient
            imListener?.onMessageReceived(f, null)
        } else if (status == MessageStatus.REMOTE_SIGN.status) {
            // A remote sign updates the entry and listeners but leaves the entry in the map and
            // its resend futures in place.
            pendingMap[f]?.commandStatus = 4
            val message = getMessage(f, pendingMap[f])
            message?.status = 1
            imChangeListener.onMessageStateUpdate(f, 4, message)
        }
    }

    override fun onMessageFailed(message: String?) {
        // Null or empty frames are ignored; others wait in pendingAcks until handleReceivedJson
        // sees code 80001.
        if (message.isNullOrEmpty()) return
        pendingAcks.add(message)
    }

    /**
     * Marks a message as failed from a failure frame: it cancels queued resends, sets status 5,
     * moves the entry into failedMessages so code 80001 replays it, and records ERROR in the
     * database and with listeners.
     */
    fun onSendMessageFailure(message: String?) {
        coroutineScope.launch {
            val json = message.parseJson() ?: return@launch
            val f = json.optString("uuid") ?: return@launch
            timeoutTasks[f]?.forEach { future -> pendingExecutor.remove(future) }
            timeoutTasks.remove(f)

            pendingMessageMap[f]?.commandStatus = 5
            val msg = getMessage(f, pendingMessageMap[f])
            msg?.status = MessageStatus.ERROR.status
            pendingMessageMap[f]?.let {
                failedMessages.add(it)
                // The entry is removed both under its message uuid and under the frame's uuid,
                // which covers both keys when they differ.
                pendingMessageMap.remove(it.message.uuid)
            }
            pendingMessageMap.remove(f)
            messageDao.updateMessageStatus(MessageStatus.ERROR.status, f)
            imChangeListener.onMessageStateUpdate(f, 5, msg)
        }
    }

    override fun onMessageRecalled(f: String?, uuid: String?) {
    }

    override fun onMessageSent(pkgName: String?) {
    }

    /**
     * Stores the outgoing message in the message table, then queues it like postMessage. A call
     * signal is no chat row (its call leaves a record when it ends), so it is only queued.
     */
    fun sendMessage(f: String, message: Message<*>) {
        coroutineScope.launch {
            // The mutex is shared with the send task and with resendMessage's insert, so storing a
            // message and running a send task never overlap. Call signals skip storage.
            if (message.msgType != MsgType.CALL) mutex.withLock { messageHandler.handleSendMessage(message) }
            postMessage(f, message)
        }
    }

    /**
     * The call offer still pending on the server goes to the call receiver as a CALL frame.
     */
    suspend fun handleIncomingCall(offer: JSONObject) {
        dispatcher.onMessage(offer)
    }

    // Returns the pending copy of the message if there is one, otherwise loads it from the database.
    private suspend fun getMessage(uuid: String?, pendingMessage: PendingMessageV2?): Message<*>? {
        if (pendingMessage != null) {
            val message = pendingMessage.message
            if (message != null) {
                return message
            }
        }
        // Returns null when there is no pending copy and no stored row.
        val messageEntity = messageDao.queryMessage(uuid) ?: return null
        return with(ConvertUtils) { messageEntity.toMessage() }
    }

    suspend fun handleReceivedJson(json: JSONObject) {
        if (json.optInt("msgType") == MsgType.SYSTEM.value) {
            if (json.optInt("code") == 80001) {
                // A CopyOnWriteArrayList iterates over a snapshot, so removing entries while
                // looping is allowed. Replays pass sendServerWithoutSave as true, so a replay that
                // fails for a terminal reason is added back to failedMessages.
                for (loop in failedMessages) {
                    failedMessages.remove(loop)
                    // Status 5 would make sendMessageInternal skip the entry, so the status and
                    // error count are reset first.
                    if (loop.commandStatus == 5) {
                        loop.commandStatus = 1
                        loop.errorCount = 0
                    }
                    postMessage(loop.message.uuid, loop.message, true)
                }
                for (message in pendingAcks) {
                    sendReceiveAck(message)
                }
                pendingAcks.clear()
            }
        }
        // Every frame is acked if it asks for it and then dispatched, including the system frame
        // handled above.
        sendAckIfNeeded(json)
        dispatcher.onMessage(json)
    }

    private fun printMessageMap() {
        LogUtils.debug(">>>> printMessageMap")
        pendingMessageMap.forEach { k, v ->
            LogUtils.debug(" key:$k. value:$v.")
        }
        LogUtils.debug("<<<< printMessageMap")
    }

    /**
     * A null message is logged and dropped. Otherwise the send runs on the single worker thread,
     * behind any work already queued there.
     */
    fun postMessage(f: String, message: Message<*>?, sendServerWithoutSave: Boolean = false) {
        if (message == null) {
            LogUtils.error("sendMessage error. message = null.")
            return
        }
        pendingExecutor.execute { sendMessageInternal(f, message, sendServerWithoutSave) }
    }

    /**
     * Unlike postMessage, this resets an existing entry so it is sent again. Its error count and
     * failure reason are cleared, and a status of 1 or higher becomes 1 when a task exists, so an
     * entry at 3, 4 or 5 is no longer skipped. For example, a failed entry with status 5 drops
     * back to 1.
     */
    fun resendMessage(f: String, message: Message<*>?, sendServerWithoutSave: Boolean) {
        Log.d("SendManager", "sendMessage  message:$message.")
        if (message == null) {
            LogUtils.error("sendMessage error. message = null.")
            return
        }
        messageQueue.add(message)

        synchronized(this) {
            pendingMessageMap[f]?.apply {
                errorCount = 0
                failureReason = null
                this.message.status = MessageStatus.SENDING.status
                this.message.timestamp = System.currentTimeMillis()
                if (sendTask != null && commandStatus >= 1) {
                    commandStatus = 1
                }
            }
        }
        message.status = MessageStatus.SENDING.status
        message.timestamp = System.currentTimeMillis()
        // The refreshed SENDING status and timestamp are written back under the shared mutex, and
        // the send itself is queued separately on the worker thread.
        coroutineScope.launch {
            mutex.withLock {
                val dbBean = with(ConvertUtils) { message.toDBBean() }
                messageDao.insertMessage(dbBean)
            }
        }
        pendingExecutor.execute { sendMessageInternal(f, message, sendServerWithoutSave) }

    }

    private fun sendMessageInternal(f: String, m: Message<*>, isOnlineMessage: Boolean) {
        LogUtils.debug(">>>> sendMessageInternal")
        val pendingMap: MutableMap<String?, PendingMessageV2>
        synchronized(this) {
            pendingMap = pendingMessageMap
        }
        printMessageMap()
        // Entries are looked up by f, while several removals below use the message uuid, so those
        // removals only drop this entry when the two are equal.
        var pending = pendingMap[f]
        if (pending == null) {
            pending = PendingMessageV2(m, 0, isOnlineMessage)
            pendingMap[f] = pending
        }
        val pendingMessage = pending
        // Status 5 is only logged and status 3 or 4 (already signed) is skipped; any other status
        // sends again.
        if (pendingMessage.commandStatus == 5) {
            LogUtils.debug("消息发送失败")
        } else if (pendingMessage.commandStatus != 3 && pendingMessage.commandStatus != 4) {
            LogUtils.debug("发送消息, errorCount:" + pendingMessage.errorCount)
            // The task is created once per entry and reused by every resend scheduled below.
            if (pendingMessage.sendTask == null) {
                LogUtils.debug("*首次发送")
                pendingMessage.sendTask = MessageSendTask(pendingMessage)
            }
            // The send task runs on a coroutine under the mutex, so the worker thread returns at
            // once. The three lambdas are the attach, send and error callbacks, in that order.
            coroutineScope.launch {
                mutex.withLock {
                    pendingMessage.sendTask?.send(
                        {
                            LogUtils.debug("attachCallback")
                            pendingMessage.commandStatus = 1
                            // Recall messages are not reported to listeners here; they are kept in
                            // sentMessages so handleAck can replay them once signed.
                            if (pendingMessage.message.messageContent !is RecallMessage) {
                                val queued = messageQueue.find {
                                    it.uuid == pendingMessage.message.uuid
                                }
                                if (queued != null) {
                                    imChangeListener.onMessageStateUpdate(f, 6, m)
                                } else {
                                    imChangeListener.onMessageStateUpdate(f, 1, m)
                                }
                            } else {
                                sentMessages.add(pendingMessage.message)
                            }
                        },
                        { json ->
                            LogUtils.debug("sendCallback")
                            // The count rises with each hand-off to the carrier: 1 after the first
                            // send, and 2 after one timeout resend.
                            pendingMessage.errorCount = pendingMessage.errorCount + 1
                            pendingMessage.commandStatus = 2
                            // Without needAck the entry is dropped as it is sent, so no
                            // resend is scheduled and no sign is waited for.
                            if (pendingMessage.message.needAck) {
                                // Resend after 3 seconds unless the server signs the message first
                                val future = pendingExecutor.schedule(
                                    Runnable { sendMessageInternal(f, m, isOnlineMessage) },
                                    3L,
                                    TimeUnit.SECONDS
                                ) as RunnableScheduledFuture<*>
                                // Futures build up per key, so handleAck and the failure paths can
                                // cancel all of them at once.
                                val list = timeoutTasks[f]
                                if (list != null) {
                                    synchronized(list) { list.add(future) }
                                } else {
                                    timeoutTasks[f] = arrayListOf(future)
                                }
                            } else {
                                pendingMap.remove(pendingMessage.message.uuid)
                            }
                            // The resend is scheduled before the frame reaches the carrier, so a
                            // quick sign always finds a future to cancel.
                            client.getICarrier().sendMessage(json)
                        },
                        { reason ->
                            LogUtils.debug("errorCallback:$reason")
                            when (reason) {
                                // An unknown socket error is retried after 3 seconds and raises
                                // the error count. The entry stays in the map with its current
                                // status.
                                PendingMessageStatus.SendFailureReason.SOCKET_UNKNOWN -> {
                                    pendingMessage.errorCount = pendingMessage.errorCount + 1
                                    val future = pendingExecutor.schedule(
                                        Runnable { sendMessageInternal(f, m, isOnlineMessage) },
                                        3L,
                                        TimeUnit.SECONDS
                                    ) as RunnableScheduledFuture<*>
                                    val list = timeoutTasks[f]
                                    if (list != null) {
                                        synchronized(list) { list.add(future) }
                                    } else {
                                        timeoutTasks[f] = arrayListOf(future)
                                    }
                                }
                                // These reasons end the attempt. Replays are kept for code 80001,
                                // the entry leaves the map with status 5, and AI messages are
                                // passed only to the AI handler; all other messages update the
                                // database, session and listeners.
                                PendingMessageStatus.SendFailureReason.SOCKET_UNAVAILABLE,
                                PendingMessageStatus.SendFailureReason.RETRY_OUT,
                                PendingMessageStatus.SendFailureReason.FILE_UPLOAD_ERROR -> {
                                    if (isOnlineMessage) {
                                        failedMessages.add(pendingMessage)
                                    }
                                    pendingMap.remove(pendingMessage.message.uuid)
                                    pendingMessage.commandStatus = 5
                                    pendingMessage.failureReason = reason
                                    m.status = MessageStatus.ERROR.status
                                    if (pendingMessage.message.messageContent is AiMessageV2) {
                                        aiMessageHandler.onSendFailure(pendingMessage.message)
                                    } else {
                                        messageDao.updateMessageStatus(MessageStatus.ERROR.status, m.uuid)
                                        sessionHandler.updateSession(m)
                                        imChangeListener.onMessageStateUpdate(f, 5, m)
                                        val messageContent = m.messageContent
                                        // Each forward target's copy is marked failed under a
                                        // suffixed uuid. For example, "abc" with two targets marks
                                        // "abc-1" and "abc-2".
                                        if (messageContent is ForwardMessage) {
                                            var index = 0
                                            for (target in messageContent.transId) {
                                                index++
                                                val copy: Message<*> = m.copy(
                                                    uuid = (m.uuid + "-" + index),
                                                    t = target
                                                )
                                                messageDao.updateMessageStatus(
                                                    MessageStatus.ERROR.status,
                                                    copy.uuid
                                                )
                                                sessionHandler.updateSession(copy)
                                                imChangeListener.onMessageStateUpdate(f, 5, copy)
                                            }
                                        }
                                    }
                                }
                                else -> {}
                            }
                        }
                    )
                }
            }
        } else {
            LogUtils.debug("消息已经被服务端签收")
        }
        LogUtils.debug("<<<< sendMessageInternal")
    }

    /**
     * Builds a SIGNED frame with status 1 and cc 1 that echoes the received uuid, ack and seq.
     * Fields missing from the received frame become empty strings through optString.
     */
    fun sendAckIfNeeded(received: JSONObject) {
        val needAck = received.optBoolean("needAck", false)
        if (needAck) {
            val json = JSONObject()
            json.put("msgType", MsgType.SIGNED.value)
            json.put("status", 1)
            json.put("cc", 1)
            json.put("uuid", received.optString("uuid"))
            json.put("ack", received.optString("ack"))
            json.put("seq", received.optString("seq"))
            sendReceiveAck(json.toString())
        }
    }

    /**
     * Acks go out through the carrier's sendMessageTo on a coroutine, while outgoing messages use
     * its sendMessage.
     */
    fun sendReceiveAck(message: String) {
        coroutineScope.launch {
            val ack = client.getICarrier()
            ack.sendMessageTo(message)
        }
    }

    /**
     * Drops all tracking for the message: the pending entry, its queued resends and any failed
     * entry waiting for replay.
     */
    fun onMessageDelete(uid: String, sid: String, messageId: String) {
        synchronized(this) { pendingMessageMap.remove(messageId) }
        timeoutTasks[messageId]?.forEach { future -> pendingExecutor.remove(future) }
        timeoutTasks.remove(messageId)
        failedMessages.removeIf { it.message.uuid == messageId }
    }

    /**
     * Expands a shared moment into one stored row per source entry, each with a suffixed uuid and
     * a cloned content holding only that source. For example, uuid "m" with sources [a, b] stores
     * "m-1" to a and "m-2" to b.
     */
    private suspend fun saveMessageInDb(m: Message<*>) {
        val messageContent = m.messageContent
        if (messageContent !is ShareMomentMessage) {
            return
        }
        val msg = messageContent
        val source = msg.source ?: return
        var index = 0
        for (s in source) {
            index++
            val message = Message(
                uuid = m.uuid + "-" + index, f = m.f,
                t = s, cc = m.cc, status = 0,
                messageContent = msg.cloneMessage().apply {
                    this.source = arrayListOf(
                        *arrayOf(
                            s
                        )
                    )
                })
            // For group rows, s is set to the original sender.
            if (message.isGroup) {
                message.s = m.f
            }
            val messageDB = with(ConvertUtils) { message.toDBBean() }
            LogUtils.debug("insert message to db, MessageEntity:$messageDB")
            messageDao.insertMessage(messageDB)
            // A session is saved for every row written.
            sessionHandler.saveSession(message.sid, message, false)
        }
    }

    companion object
}
