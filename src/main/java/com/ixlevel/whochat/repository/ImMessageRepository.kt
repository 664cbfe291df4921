/*
 * Reads and writes chat messages: a single message from the server, inserts into the local message
 * table, and a page of history as app message beans. fetchRemoteMessage unwraps the response body
 * by hand and decodes it with the shared Moshi instance. loadAppMsgList reads from the database,
 * then uses any entry already held in MessageCache2.
 */
package com.ixlevel.whochat.repository

import android.util.Log
import app.extensions.parseJson
import app.msg.AppMsgBean2
import app.message.cache.MessageCache2
import com.garbetra.imcore.di.providers.http.RetrofitExtentsion
import com.garbetra.imcore.di.providers.http.api.ChatApi as ImChatApi
import com.garbetra.imcore.di.providers.http.apiOptResponseBody
import com.garbetra.imcore.di.providers.http.data.request.FetchMessageParam
import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.ixlevel.whochat.imlib.v2.db.database.ImsDatabase
import com.ixlevel.whochat.imlib.v2.utils.RecoverUtils.toAppMsg
import im.model.MessageRecord

class ImMessageRepository(private val imChatApi: ImChatApi) {

    suspend fun findMessage(id: String): MessageRecord? = null

    suspend fun findMessages(id: String): Any? = null

    /**
     * One message from the server by its uuid, with its raw extra attached; null when the body
     * holds no "data" object.
     */
    suspend fun fetchRemoteMessage(id: String): SocketMessageData? {
        // parseJson can give null, and a body without a data object also gives null; either way
        // the elvis return ends the call with null.
        val data = apiOptResponseBody { imChatApi.fetchMessage(FetchMessageParam(id)) }
            .parseJson()?.optJSONObject("data") ?: return null
        // Moshi fills the declared fields from the data JSON; extra is then set from the raw
        // JSONObject, so it keeps whatever shape the server sent.
        return RetrofitExtentsion.moshi.adapter(SocketMessageData::class.java)
            .fromJson(data.toString())?.apply { extra = data.optJSONObject("extra") }
    }

    suspend fun saveMessage(message: MessageRecord) {
        ImsDatabase.getDatabase().getMessageDao().insert3(message)
    }

    suspend fun loadAppMsgList(prevId: String, sid: String): List<AppMsgBean2> {
        // Only the database read is timed; the elapsed milliseconds go to the debug log under the
        // UserChatViewModel tag.
        val start = System.currentTimeMillis()
        // prevId and sid select the page; map keeps the order of the rows in the returned list.
        val list = ImsDatabase.getDatabase().getMessageDao().loadHistory(prevId, sid)
        Log.d(
            "UserChatViewModel",
            "V2 loadDb time:${System.currentTimeMillis() - start}"
        )
        // Prefer the cached message; rebuild it from the stored record otherwise
        return list.map { msg ->
            MessageCache2[msg.uuid] ?: msg.toAppMsg()
        }
    }
}
