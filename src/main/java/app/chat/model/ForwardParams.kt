/*
 * Bundles a forward type code with the list of messages being forwarded.
 */
package app.chat.model

import com.garbetra.imcore.message.model.Message

data class ForwardParams(val type: Int, val messages: ArrayList<Message<*>>) {
    companion object
}
