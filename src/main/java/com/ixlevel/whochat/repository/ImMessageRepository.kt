package com.ixlevel.whochat.repository

import android.util.Log
import api.ImChatApi
import bean.AppMsgBean2
import app.message.cache.MessageCache2
import com.ixlevel.whochat.imlib.v2.db.database.ImsDatabase
import com.ixlevel.whochat.imlib.v2.utils.RecoverUtils.toAppMsg
import im.model.MessageRecord

class ImMessageRepository(imChatApi: ImChatApi) {

    suspend fun findMessage(id: String): Any? = null

    suspend fun findMessages(id: String): Any? = null

    suspend fun saveMessage(message: MessageRecord) {
        ImsDatabase.getDatabase().messageDao.insertMessage(message)
    }

    suspend fun loadAppMsgList(prevId: String, sid: String): List<AppMsgBean2> {
        val start = System.currentTimeMillis()
        val list = ImsDatabase.getDatabase().messageDao.loadHistory(prevId, sid)
        // Only the database query is timed, not the mapping below. It is logged under the
        // UserChatViewModel tag.
        Log.d(
            "UserChatViewModel",
            "V2 loadDb time:${System.currentTimeMillis() - start}"
        )
        // Prefer the cached message; rebuild it from the stored record otherwise
        return list.map { msg ->
            MessageCache2.instance[msg.uuid] ?: msg.toAppMsg()
        }
    }
}
