package app.chat.model

import com.garbetra.imcore.message.model.Message

/**
 * msgIds holds whole Message objects, not identifiers, despite its name.
 */
data class ForwardParams(val type: Int, val msgIds: ArrayList<Message<*>>) {
    companion object
}
