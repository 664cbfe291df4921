package listener

import com.garbetra.imcore.message.model.Message

/** What AiClient tells the legacy AI bot's screens: a question sent, its status, the answer streamed and ended. */
interface AiEventListener {
    fun onSendMessage(message: Message<*>)

    fun onUpdateMessageStatue(id: String, status: Int)

    fun onReceiverUpdateMessage(uuid: String, value: String, channel: String)

    fun onReceiverEndMessage(uuid: String, value: String, channel: String)

    fun onReceiverSuggest(suggests: String?, channel: String) {}

    fun onAiError(errorCode: Int, channel: String) {}
}
