/*
 * Holds a forwarded batch of messages with its transId list, and converts it to and from a JSON
 * extra. buildExtra stores only the transIds and the uuids of the forwarded messages, so the
 * stored form holds references, not message bodies. recoverFromDBExtra reverses this by parsing
 * both arrays and resolving each uuid through MessageRepository, so it must run in a coroutine.
 */
package com.ixlevel.whochat.imlib.model.message

import com.squareup.moshi.Types
import com.garbetra.imcore.enums.MsgType
import com.ixlevel.whochat.network.http.moshi
import com.ixlevel.whochat.repository.MessageRepository
import com.ixlevel.whochat.imlib.model.Message
import com.ixlevel.whochat.imlib.model.MessageContent
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Type
import org.koin.java.KoinJavaComponent

data class ForwardMessage(
    val transId: List<String>,
    val msgType: Int = MsgType.CHAT.value,
    val message: List<Message>,
) : MessageContent() {

    /**
     * Never returns null. With both lists empty the result is an empty object, because each key is
     * written only when its list has entries.
     */
    override fun buildExtra(): JSONObject? {
        val jsonObject = JSONObject()
        if (transId.isNotEmpty()) {
            jsonObject.put("transId", JSONArray(transId))
        }
        val uuids = message.map { it.uuid }.toList()
        if (uuids.isNotEmpty()) {
            jsonObject.put("messages", JSONArray(uuids))
        }
        return jsonObject
    }

    companion object {
        /**
         * Resolved lazily from Koin on first use, so a MessageRepository binding must exist before
         * recovery runs.
         */
        private val messageRepository: MessageRepository by KoinJavaComponent.inject(MessageRepository::class.java)

        /**
         * Rebuilds a forward message from its stored extra. Each referenced message is read
         * from the local database, or fetched remotely and cached locally when missing.
         */
        suspend fun recoverFromDBExtra(extra: JSONObject?): ForwardMessage {
            val transList = mutableListOf<String>()
            val messageList = mutableListOf<Message>()
            // Type token for List<String>, reused to parse both the transId and messages arrays.
            val listType: Type = Types.newParameterizedType(
                MutableList::class.java, String::class.java
            )
            if (extra != null) {
                var jsonArray = extra.optJSONArray("transId")
                if (jsonArray != null) {
                    val fromJson =
                        moshi().adapter<MutableList<String>>(listType)
                            .fromJson(jsonArray.toString())
                    if (fromJson != null) {
                        transList.addAll(fromJson)
                    }
                }
                jsonArray = extra.optJSONArray("messages")
                if (jsonArray != null) {
                    val messages =
                        moshi().adapter<MutableList<String>>(listType)
                            .fromJson(jsonArray.toString())
                    if (messages != null) {
                        val mutList = mutableListOf<Message>()
                        // Messages keep the order of their uuids. A uuid found neither locally nor
                        // remotely is skipped, so the result can be shorter than the stored array.
                        for (id in messages) {
                            val dbMessage =
                                messageRepository.queryMessage(id)
                            var message: Message? = null
                            if (dbMessage != null) {
                                message = Message.dbMessage2Message(dbMessage)
                            }
                            // A remote hit is written back with inserMessage so the next recovery
                            // of the same uuid finds it locally.
                            if (message == null) {
                                message =
                                    messageRepository.fetchMessage(id)
                                message?.let {
                                    messageRepository.inserMessage(it.toDBBean())
                                }
                            }
                            message?.let {
                                mutList.add(it)
                            }
                        }
                        messageList.addAll(mutList)
                    }
                }
            }
            // msgType is not stored in the extra, so it falls back to the chat default.
            return ForwardMessage(transList, message = messageList)
        }
    }
}
