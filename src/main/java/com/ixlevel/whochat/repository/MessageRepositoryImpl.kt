/*
 * Reads, saves, fetches and deletes chat messages through the ImCoreClient singleton, moving every
 * call except deletion onto Dispatchers.IO. Message lists from the local query and from saving are
 * wrapped as MessageItem, and each wrapper's recalled field holds a time-gap flag: a message is
 * flagged when its timestamp is more than 350000 ms past the last flagged one, starting from zero.
 */
package com.ixlevel.whochat.repository

import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.network.http.api.ChatApi
import com.ixlevel.whochat.store.UserInfo
import data.network.api.ChatMessageApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.chat.model.MessageItem

/**
 * 聊天消息仓库
 */
class MessageRepositoryImpl(
    private val chatApi: ChatApi
) : ChatMessageApi {

    override suspend fun fetchServiceMessages(uid: String, sessionId: String): Flow<List<MessageItem>> {
        return withContext(Dispatchers.IO) {
            ImCoreClient.instance.queryLocalMessage(uid, sessionId)
                .map {
                    // Declared inside the outer map, so gap tracking restarts at zero for every
                    // list the flow emits; for example, timestamps 1000000, 1200000 and 1600000
                    // flag the first and third messages.
                    var lastInterval = 0L
                    it.map { msg ->
                        // Flag a message more than 350 s after the last flagged one
                        val isNewInterval = msg.timestamp > lastInterval && msg.timestamp - lastInterval > 350000L
                        if (isNewInterval) {
                            lastInterval = msg.timestamp
                        }
                        val messageItem = MessageItem(msg.uuid, msg)
                        messageItem.recalled = isNewInterval
                        messageItem
                    }
                }
        }
    }

    override suspend fun getMessage(
        uid: String,
        sessionId: String,
        text: String,
        from: String,
        timestamp: Long?,
        mime: Int
    ): List<MessageItem> {
        return withContext(Dispatchers.IO) {
            var lastInterval = 0L
            // Applies the same gap rule to the messages returned after the save, then collects
            // them into a list.
            ImCoreClient.instance.saveMessage(uid, sessionId, text, from, timestamp, mime)
                .map { msg ->
                    // Flag a message more than 350 s after the last flagged one
                    val isNewInterval = msg.timestamp > lastInterval && msg.timestamp - lastInterval > 350000L
                    if (isNewInterval) {
                        lastInterval = msg.timestamp
                    }
                    val messageItem = MessageItem(msg.uuid, msg)
                    messageItem.recalled = isNewInterval
                    messageItem
                }
                .toList()
        }
    }

    /**
     * Returns the core client's message as is, with no MessageItem wrapping.
     */
    override suspend fun getMessage(uid: String, messageId: String) =
        withContext(Dispatchers.IO) {
            ImCoreClient.instance.fetchMessage(uid, messageId)
        }

    override suspend fun deleteMessage(uuid: String) {
        // Takes the owner from the stored UserInfo.uid and runs on the caller's dispatcher.
        ImCoreClient.instance.deleteMessageById(UserInfo.uid, uuid)
    }
}
