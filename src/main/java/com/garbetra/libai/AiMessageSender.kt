package com.garbetra.libai

import com.garbetra.imcore.enums.CC
import json.JsonUtils

/**
 * Reads one of the legacy bot's answer frames (cc AI_90xx) and hands it on as a streamed part, the
 * end of an answer, or an error when the frame can't be read. The answer's id is the question's uuid
 * with "-answer", as the bot screen names it, so the stored question and answer keep their own rows.
 */
object AiMessageSender {
    private val updates = setOf(CC.AI_9090_UPDATE.value, CC.AI_9098_UPDATE.value, CC.AI_9099_UPDATE.value)

    fun send(
        type: Int,
        message: String,
        onUpdate: (String, String, String) -> Unit,
        onEnd: (String, String, String) -> Unit,
        onError: (Int, String) -> Unit
    ) {
        val json = JsonUtils.toJsonObject(message) ?: return onError(type, "")
        val channel = json.optString("f")
        val uuid = json.optString("uuid").let { if (it.isEmpty()) it else "$it-answer" }
        when (type) {
            CC.AI_9090_UPDATE.value -> onUpdate(uuid, json.optString("text"), channel)
            in updates -> onUpdate(uuid, json.optString("message"), channel)
            // The Bing channel's end carries its parts as JSON: the answer is its main text.
            CC.AI_9090_END.value -> onEnd(uuid, JsonUtils.toJsonObject(json.optString("message"))?.optString("main") ?: "", channel)
            else -> onEnd(uuid, json.optString("message"), channel)
        }
    }
}

/** One streamed part of an answer, queued by AiClient and run a second apart. */
class AiMessageEvent(private val uuid: String, private val value: String, private val channel: String) : Runnable {
    override fun run() {
        android.util.Log.d("AiClient", "answer $uuid on $channel: ${value.length} characters")
    }
}
