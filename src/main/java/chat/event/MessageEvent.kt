/*
 * A closed set of send and receive outcomes, each keyed by qid. A received server message also
 * carries cc and nullable JSON.
 */
package chat.event

import org.json.JSONObject

sealed class MessageEvent {

    data class SendSuccess(val qid: String) : MessageEvent()

    data class SendFailure(val qid: String) : MessageEvent()

    data class ReceiveServerMessage(val cc: Int, val qid: String, val message: JSONObject?) : MessageEvent()

}
