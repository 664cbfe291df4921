/*
 * Pulls a user's history messages in the background and routes each one by type. The constructor
 * takes the time window and the dispatcher, and the other collaborators come lazily from Koin on
 * first use. run() starts a coroutine, fetches and parses the messages, and groups them by message
 * type and then by session id. Chat-type groups go to ChatHandler one session batch at a time.
 * Every other type is dispatched message by message through messageDispatcher.
 */
package com.garbetra.imcore.di.providers.handler

import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.listeners.ImChangeListener
import com.garbetra.imcore.message.ConvertUtils
import com.garbetra.imcore.recerviers.MessageDispatcher
import com.squareup.moshi.Moshi
import app.im.dao.MessageDao2
import app.im.dao.SessionDao2
import app.extensions.parseJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject
import app.util.LogUtils

class PullRunnable(
    val uid: String,
    val lastMsgTime: Long?,
    val pullMsgTime: Long,
    val messageDispatcher: MessageDispatcher,
) :
    Runnable {

    /**
     * Koin's inject gives a Lazy, so each of these fields is resolved from the global Koin context
     * the first time it is read, not at construction.
     */
    private val scope: CoroutineScope by inject(CoroutineScope::class.java)

    private val moshi: Moshi by inject(Moshi::class.java)

    private val historyRepository: MessageDao2 by inject(
        MessageDao2::class.java
    )
    private val dataRepository: SessionDao2 by inject(
        SessionDao2::class.java
    )


    private val imChangeListener: ImChangeListener by inject(
        ImChangeListener::class.java
    )

    private val chatHandler: ChatHandler by inject(
        ChatHandler::class.java
    )

    /**
     * Calls action on each entry one after another, suspending on each call before starting the
     * next. The maps are HashMaps, so entries are not visited in arrival order.
     */
    suspend fun <K, V> Map<K, V>.forEachSuspend(action: suspend (Map.Entry<K, V>) -> Unit) {
        for (entry in entries) {
            action(entry)
        }
    }

    override fun run() {
        // run() only launches the coroutine and returns at once, so the fetch and dispatch finish
        // later on the injected scope.
        scope.launch {
            LogUtils.debug("#开始拉取历史消息 pullMsgTime:$pullMsgTime. curLastMsgTime:$lastMsgTime.")
            imChangeListener.onAsyncHistoryMessage(200, "start fetch history message")
            val result = historyRepository.updateMessageTime(uid, lastMsgTime, pullMsgTime)
            val parseJson = result.parseJson()
            // If the response does not parse or has no "data" array, the coroutine stops without
            // dispatching anything or reporting an end.
            val data = parseJson?.optJSONArray("data") ?: return@launch
            // message type -> session id -> messages of that session
            val chatMsgType = hashMapOf<Int, HashMap<String?, ArrayList<SocketMessageData>>>()
            with(ConvertUtils) { data.forEachMessage {
                LogUtils.debug("##历史消息 messageData:$it.")
                val msgType = it.msgType
                // There are three cases: a new type, a new session under a known type, or an
                // append. For example, (type 1, A), (1, A), (1, B) becomes {1: {A: [m1, m2], B:
                // [m3]}}, with array order kept inside each list.
                if (chatMsgType[msgType] == null) {
                    val hashMapOf = hashMapOf<String?, ArrayList<SocketMessageData>>()
                    hashMapOf[it.sid] = arrayListOf(it)
                    chatMsgType[msgType] = hashMapOf
                } else if (chatMsgType[msgType]?.get(it.sid) == null) {
                    chatMsgType[msgType]?.set(it.sid, arrayListOf(it))
                } else {
                    chatMsgType[msgType]?.get(it.sid)!!.add(it)
                }
            } }

            chatMsgType.forEachSuspend { (msgType, map) ->
                if (msgType == MsgType.CHAT.value) {
                    // Chat messages whose sid is null are grouped but never handed on.
                    map.forEachSuspend { (sid, messages) ->
                        if (sid != null) {
                            chatHandler.handleHistoryChatMsgs(uid, sid, messages)
                        }
                    }
                } else {
                    // Non-chat types ignore the session key and pass each message, in list order,
                    // to the dispatcher with its type.
                    map.forEachSuspend { (_, messages) ->
                        messages.forEach { message ->
                            messageDispatcher.dispatch(
                                msgType,
                                message
                            )
                        }
                    }
                }
            }

        }
    }
}
