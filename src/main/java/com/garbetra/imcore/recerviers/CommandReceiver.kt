/*
 * Handles command-type payloads. A forced-close command can move the connection to FORCE_CLOSE,
 * and a recall command withdraws a list of messages from both message and session storage. The
 * status is written to Ipc first and then broadcast through ImListenerManager. Recall checks the
 * timestamp and the f and t fields before building a session id with MessageUtils. It then calls
 * MessageHandler and SessionHandler once per uuid, in that order.
 */
package com.garbetra.imcore.recerviers

import app.ipc.Ipc
import app.session.SessionStore
import app.util.LogUtils
import com.garbetra.imcore.di.providers.handler.MessageHandler
import com.garbetra.imcore.di.providers.handler.SessionHandler
import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.garbetra.imcore.enums.CommandCC
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.ipc.ConnectionStatus
import com.garbetra.imcore.listeners.ImListenerManager
import com.garbetra.imcore.message.MessageUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

class CommandReceiver(private val ipc: Ipc) : ImReceiver {
    private val coroutineScope: CoroutineScope by KoinJavaComponent.inject(CoroutineScope::class.java)
    private val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)
    private val messageHandler: MessageHandler by KoinJavaComponent.inject(MessageHandler::class.java)
    private val sessionHandler: SessionHandler by KoinJavaComponent.inject(SessionHandler::class.java)
    suspend fun onSocketMessage(msg: SocketMessageData) {
        val cc = msg.cc
        when (cc) {
            CommandCC.RECALL.code -> {
                //todo recall
            }
        }
    }

    override suspend fun onReceiver(json: JSONObject?) {
        // A null json yields null here, which matches no branch, so null payloads do nothing.
        when (json?.optInt("cc")) {
            CommandCC.FORECLOSE.code -> {
                val extraObj = json.optJSONObject("extra")
                val exclusiveOs =
                    extraObj?.optString("exclusiveOs")?.toString()
                val receiverRid = json.optLong("rid")
                // The match is by substring, so values such as "12" or "1,2" also qualify.
                if (exclusiveOs?.contains("1") == true || exclusiveOs?.contains("2") == true) {
                    val loginRid = SessionStore.instance.rid
                    LogUtils.debug("receiver rid:$receiverRid. loginRid:$loginRid")
                    // Only a command whose rid is greater than the logged-in rid forces a close.
                    // For example, loginRid 5 and rid 7 closes the connection, while equal rids
                    // leave it open. A missing rid reads as 0.
                    if (loginRid < receiverRid) {
                        //被踢下线
                        val state = ConnectionStatus.FORCE_CLOSE
                        ipc.updateStatus(state)
                        ImListenerManager.instance.notifyConnectionStatus(state)
                    }
                }
            }

            CommandCC.RECALL.code -> {
                val uuid = json.optString("uuid")
                // Converting with opt and then toString accepts the timestamp as either a JSON
                // number or a numeric string. A value that is not a whole number, such as 1.5,
                // aborts the recall.
                val timestamp = json.opt("timestamp")?.toString()?.toLongOrNull()
                if (timestamp == null) {
                    LogUtils.error("handleWithDraw error. with timestamp is null.")
                    return
                }
                val from = json.optString("f")
                val to = json.optString("t")
                // optString never returns null, but missing keys read as an empty string, which
                // this check catches.
                if (from.isNullOrEmpty() || to.isNullOrEmpty()) {
                    LogUtils.error("handleWithDraw error. with f:$from, t:$to.")
                    return
                }
                val sessionId = MessageUtils.generateChatSessionId(from, to)
                val extra = json.optJSONObject("extra")
                val uuidArray = extra?.optJSONArray("uuids")
                uuidArray ?: return
                // The JSONArray is turned back into a string so that Moshi can decode it as
                // List<String>. A missing array or a null decode ends the recall without a log
                // entry.
                val uuids = moshi.adapter<List<String>>(
                    Types.newParameterizedType(
                        List::class.java, String::class.java
                    )
                ).fromJson(uuidArray.toString())
                uuids ?: return
                uuids.forEach { uuid ->
                    messageHandler.handleWithDraw(
                        uuid, timestamp
                    )
                    // The same command timestamp and session id are used for every uuid in the
                    // list.
                    sessionHandler.handleWithDrawSession(sessionId, uuid, timestamp)
                }
            }
        }
    }


    override fun getMsgType(): MsgType {
        return MsgType.COMMAND
    }
}
