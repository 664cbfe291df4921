package app.storage2

import im.model.MessageRecord

/** The v2 store's messages (msgTable), as MessageDao3 reads and writes them. */
interface MessageDao2 {
    suspend fun insert3(messageRecord: MessageRecord)

    suspend fun loadHistory(userUid: String, sid: String): List<MessageRecord>
}
