package data.network.api

import app.chat.model.MessageItem
import com.garbetra.imcore.message.model.Message
import kotlinx.coroutines.flow.Flow

/** The chat's messages as MessageRepositoryImpl answers them. */
interface ChatMessageApi {
    suspend fun deleteMessage(uuid: String)

    suspend fun fetchServiceMessages(uid: String, sessionId: String): Flow<List<MessageItem>>

    suspend fun getMessage(uid: String, messageId: String): Message<*>?

    /** A session's history; timestamp may be null. */
    suspend fun getMessage(uid: String, sessionId: String, text: String, from: String, timestamp: Long?, mime: Int): List<MessageItem>
}
