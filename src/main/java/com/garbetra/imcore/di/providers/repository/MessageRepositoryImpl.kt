/*
 * Implements MessageDao2 by combining a local MessageDao with remote ChatApi calls and turning the
 * results into Message objects through ConvertUtils. Most methods pass straight through to one DAO
 * or API call. insertLocalMessage merges the rows returned by loadHistory with a server history
 * page, fetchMessage parses one message from the server, and loadMessagesFlow maps a DAO flow.
 * Messages already held in MessageCache are reused rather than rebuilt from entities, and the
 * server history page is requested only while ImConfig.debugMode is true.
 */
package com.garbetra.imcore.di.providers.repository

import android.util.Log
import com.garbetra.imcore.di.providers.http.RetrofitExtentsion
import com.garbetra.imcore.di.providers.http.api.ChatApi
import com.garbetra.imcore.di.providers.http.apiOptResponseBody
import com.garbetra.imcore.di.providers.http.data.request.FetchMessageParam
import com.garbetra.imcore.di.providers.http.data.request.LoadHistoryParam
import com.garbetra.imcore.di.providers.http.data.request.SyncData
import com.garbetra.imcore.di.providers.iocal.dao.MessageDao
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.garbetra.imcore.message.ConvertUtils
import com.garbetra.imcore.message.MessageCache
import com.garbetra.imcore.message.model.Message
import imcore.state.ImConfig
import app.extensions.parseJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import app.im.dao.MessageDao2

class MessageRepositoryImpl(
    private val messageDao: MessageDao,
    private val chatApi: ChatApi
) : MessageDao2 {

    override suspend fun queryMessage(key: String): MessageEntity? {
        val messageEntity = messageDao.queryMessageById(key)
        return messageEntity
    }

    override suspend fun deleteMessagesBySession(s: String) =
        messageDao.getHomeworkMessages(s)

    override suspend fun insertLocalMessage(
        tag: String,
        sid: String,
        senderId: String,
        mid: String,
        time: Long?,
        syncId: Int
    ): List<Message<*>> {
        // The elapsed time of the DAO read is only logged under the "UserChatViewModel" tag and
        // has no effect on the returned list.
        val startTime = System.currentTimeMillis()
        val entities = messageDao.loadHistory(tag, sid)
        val endTime = System.currentTimeMillis()
        val elapsed = endTime - startTime
        Log.d("UserChatViewModel", "loadDb time:$elapsed")
        val resultMessages = mutableListOf<Message<*>>()
        // Worked case: with debugMode on, maxRetries at 5 and 3 local rows, the result is the
        // server page followed by the 3 local messages; with 5 or more rows, or with debugMode
        // off, only local messages are returned.
        if (entities.isNotEmpty()) {
            // Server history goes first when local history is below the configured size
            if (ImConfig.debugMode && entities.size < ImConfig.maxRetries) {
                val serverMessages = loadServerHistory(sid, senderId, mid, time, syncId)
                serverMessages?.let {
                    resultMessages.addAll(it)
                }
            }
            // Each entity's messageId is looked up in MessageCache first, and only cache misses
            // are converted, so cached Message instances are returned as they are and keep the
            // entity order.
            val localMessages = entities.map { entity ->
                MessageCache.get(entity.messageId) ?: with(ConvertUtils) { entity.toMessage() }
            }
            resultMessages.addAll(localMessages)
            return resultMessages
        } else {
            // With no local rows, debugMode off gives an empty list, while debugMode on gives the
            // server page alone, or an empty list when loadServerHistory returns null.
            if (!ImConfig.debugMode) {
                return resultMessages
            } else {
                val serverMessages = loadServerHistory(sid, senderId, mid, time, syncId)
                serverMessages?.let {
                    resultMessages.addAll(it)
                }
                return resultMessages
            }
        }
    }

    override suspend fun fetchMessage(uuid: String): Message<*>? {
        val response = apiOptResponseBody { chatApi.fetchMessage(FetchMessageParam(uuid)) }
        val result = response.parseJson()
        // Returns null when the body does not parse to JSON or lacks a "data" object, and again
        // when Moshi yields null.
        val data = result?.optJSONObject("data") ?: return null
        val json = data.toString()
        val socketMessageData = RetrofitExtentsion.moshi
            .adapter(SocketMessageData::class.java)
            .fromJson(json) ?: return null
        // The raw "extra" object and the full data JSON string are attached after Moshi parsing,
        // so the converter gets both the typed fields and the original text.
        val extra = data.optJSONObject("extra")
        socketMessageData.extra = extra
        socketMessageData.originString = json
        val message = with(ConvertUtils) { socketMessageData.toMessage() }
        return message
    }

    override suspend fun deleteMessageById(messageId: String) {
        messageDao.deleteMessageById(messageId)
    }

    override suspend fun deleteMessageBySid(userId: String, messageId: String) {
        messageDao.deleteMessageBySid(userId, messageId)
    }

    override suspend fun updateMessageTime(userId: String, lastTime: Long?, syncId: Long): String? {
        // lastTime and syncId are sent as strings, a null lastTime stays null, and the caller
        // receives the raw response body text rather than parsed data.
        val result = chatApi.syncMessage(SyncData(userId, lastTime?.toString(), syncId.toString()))
        return result.string()
    }

    override suspend fun insertMessage(messages: MessageEntity) {
        messageDao.insertMessage(messages)
    }

    override fun filterPendingMessage(uid: String) = messageDao.filterPendingMessage(uid)

    override suspend fun updateMessageSendState(status: Int, timestamp: Long, messageId: String) {
        messageDao.updateRetractStatus(status, timestamp, messageId)
    }

    override suspend fun updateMessageStatus(status: Int, messageId: String) {
        messageDao.updateStatus(status, messageId)
    }

    override suspend fun queryMessageCount(type: String) = messageDao.findLastMessageTime(type)

    override suspend fun insertMessages(messages: List<MessageEntity>) {
        messageDao.insertMessages(messages)
    }

    /**
     * Returns null when the response has no "data" array; otherwise it returns one Message per
     * array element, skipping elements whose conversion gives null, so the list can be shorter
     * than the array or empty.
     */
    private suspend fun loadServerHistory(
        sid: String,
        senderId: String,
        mid: String,
        time: Long?,
        syncId: Int
    ): List<Message<*>>? {
        val response = chatApi.loadHistoryMessage(
            LoadHistoryParam(
                syncId,
                sid,
                time?.toString(),
                senderId,
                mid
            )
        )
        val result = response?.string().parseJson()
        val dataArray = result?.optJSONArray("data") ?: return null
        val messages = mutableListOf<Message<*>>()
        with(ConvertUtils) {
            dataArray.forEachMessageSuspend {
                val message = it.toMessage()
                if (message != null)
                    messages.add(message)
            }
        }
        return messages
    }

    override suspend fun loadMessagesFlow(
        sessionId: String,
        messageId: String
    ): Flow<List<Message<*>>> = withContext(Dispatchers.IO) {
        val messageEntity = messageDao.loadMessagesFlow(sessionId, messageId)
        return@withContext messageEntity.transform { entities ->
            emit(entities.map { with(ConvertUtils) { it.toMessage() } })
        }
    }
}
