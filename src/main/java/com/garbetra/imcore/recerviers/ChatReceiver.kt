/*
 * Routes chat-type payloads by their integer "cc" field into one of three paths. The first group
 * of CC values goes unchanged to the MessageHandler listeners, and the AI_9199 group goes to
 * AiMessageHandler. The media and text group is parsed with Moshi into SocketMessageData, stored
 * through MessageHandler and then reflected in the session list through SessionHandler. Any other
 * cc value, or a null payload, is ignored.
 */
package com.garbetra.imcore.recerviers

import com.garbetra.imcore.di.providers.handler.AiMessageHandler
import com.garbetra.imcore.di.providers.handler.MessageHandler
import com.garbetra.imcore.di.providers.handler.SessionHandler
import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.MsgType
import com.squareup.moshi.Moshi
import app.util.LogUtils
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

class ChatReceiver : ImReceiver {
    private val aiMessageHandler: AiMessageHandler by KoinJavaComponent.inject(AiMessageHandler::class.java)
    private val messageHandler: MessageHandler by KoinJavaComponent.inject(MessageHandler::class.java)
    private val sessionHandler: SessionHandler by KoinJavaComponent.inject(SessionHandler::class.java)
    private val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)
    override suspend fun onReceiver(json: JSONObject?) {
        // A null json gives a null cc, which matches no branch. optInt returns 0 when "cc" is
        // missing or not numeric.
        val cc = json?.optInt("cc")
        when (cc) {
            CC.AI_9090_UPDATE.value, CC.AI_9090_END.value,
            CC.AI_9094.value, CC.AI_9098_UPDATE.value,
            CC.AI_9098_END.value, CC.AI_9099_UPDATE.value,
            CC.AI_9099_END.value, CC.AI_9100.value,
            CC.AI_9101_END.value -> {
                messageHandler.notifyListeners(cc, json)
            }
            CC.AI_9199_THINK.value,  CC.AI_9199_ANSWER.value,
            CC.AI_9199_END.value,  CC.AI_9199_ERROR.value -> {
                aiMessageHandler.handleReceiveAiMessage(cc,json)
            }
            CC.AUDIO.value, CC.FILE.value, CC.PHOTO.value,
            CC.TEXT.value,CC.FORWARD.value,CC.SHARE_LIVE.value,
            CC.SHARE_MOMENT.value,CC.EMOJI.value -> {
                json?.let {
                    val message = it.toString()
                    LogUtils.debug("message: $message")
                    val socketMessage = moshi.adapter(SocketMessageData::class.java).fromJson(message)
                    socketMessage?.let {
                        // extra and originString are set after parsing, so they hold the org.json
                        // object and the exact string that was parsed, not anything Moshi
                        // produced.
                        it.extra = json.optJSONObject("extra")
                        it.originString = message
                        val messageInfo = messageHandler.handleReceiveMessage(it)
                        // A null result is a non-local return from onReceiver, so the session is
                        // left untouched.
                        messageInfo ?: return
                        // This is reached only for a non-null message, so the session keyed by its
                        // sid is updated after the message itself has been handled.
                        sessionHandler.updateSession(messageInfo.sid, messageInfo, true)
                    }
                }
            }
        }
    }

    override fun getMsgType(): MsgType {
        return MsgType.CHAT
    }

}
