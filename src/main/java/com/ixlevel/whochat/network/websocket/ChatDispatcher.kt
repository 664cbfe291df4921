/*
 * Routes each raw chat frame by its integer cc code. AI update and end codes go straight to the
 * optional AI callback as parsed JSON. Audio, file, photo, text and forward frames are decoded
 * with Moshi into WebsocketChatData, acknowledged, then handed to the message handler. Any other
 * code is ignored, and AI frames are dropped while aiCallback is null.
 */
package com.ixlevel.whochat.network.websocket

import android.util.Log
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.garbetra.imcore.enums.CC
import com.ixlevel.whochat.data.network.websocket.WebsocketChatData
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.model.Message
import com.ixlevel.whochat.imlib.socket.AIWebsocketCallback
import com.ixlevel.whochat.network.websocket.message.MessageHandler
import java.io.IOException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

class ChatDispatcher(private val messageHandler: MessageHandler) {
    var aiCallback: AIWebsocketCallback? = null

    private val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)

    fun handleChatMessage(message: String) {
        // The JSONObject constructor throws on malformed input, and nothing here catches it; only
        // the Moshi decodes below are guarded.
        val json = JSONObject(message)
        val cc: Int = json.optInt("cc")

        // AI frames skip Moshi decoding and never trigger a receive ack.
        if (cc == CC.AI_9090_UPDATE.value ||
            cc == CC.AI_9090_END.value ||
            cc == CC.AI_9094.value ||
            cc == CC.AI_9098_UPDATE.value ||
            cc == CC.AI_9098_END.value ||
            cc == CC.AI_9099_UPDATE.value ||
            cc == CC.AI_9099_END.value ||
            cc == CC.AI_9100.value ||
            cc == CC.AI_9101_END.value
        ) {
            aiCallback?.updateMessage(json, cc)
            return
        }

        if (cc == CC.AUDIO.value || cc == CC.FILE.value || cc == CC.PHOTO.value || cc == CC.TEXT.value) {
            // 收到消息除了发recAck外还要通知UI更新

            var chatData: WebsocketChatData? = null
            // A parse failure leaves chatData null, so the frame is logged and dropped without an
            // ack.
            try {
                chatData = moshi.adapter(WebsocketChatData::class.java).fromJson(message)
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }

            if (chatData == null) {
                Log.e("WebSocketService", "handleChatMessage fail. chatData is null")
                return
            }

            // The ack is sent before the handler runs, so it goes out even if handling fails
            // later.
            this.sendReceiveAck(chatData)
            // The raw string is parsed a second time to pull out the extra object, which may be
            // null.
            messageHandler.handleReceiveMessage(chatData, getExtra(message))
        } else if (cc == CC.FORWARD.value) {
            // 收到消息除了发recAck外还要通知UI更新

            var forwardData = try {
                moshi.adapter(WebsocketChatData::class.java)
                    .fromJson(message)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } catch (e: JsonDataException) {
                e.printStackTrace()
                null
            }
            // A forward frame that fails to decode is dropped silently, with no ack.
            forwardData?.let {
                sendReceiveAck(it)
                messageHandler.handleReceiverForwardMessage(it)
            }
        }
    }

    private fun sendReceiveAck(chatData: WebsocketChatData) {
        // A null needAck counts as false, and an ack also needs both f and t to be non-empty.
        if (chatData.needAck == true && !chatData.f.isNullOrEmpty() && !chatData.t.isNullOrEmpty()) {
            IMCenter.getInstance().sendMessage(
                Message.obtainSignMessage(
                    chatData.t,
                    chatData.f,
                    chatData.uuid,
                    chatData.cc,
                    1,
                    null,
                    chatData.ack,
                    chatData.seq,
                )
            )
        }
    }

    private fun getExtra(message: String): JSONObject? {
        return try {
            // Gives null both when extra is absent and when the string fails to parse.
            JSONObject(message).optJSONObject("extra")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
