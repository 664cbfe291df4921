package keyboard.panel

import com.ixlevel.whochat.imkit.keyboard.model.ConversationType
import com.garbetra.base.utils.message.isGrid

class ConversationTarget(
    val type: ConversationType,
    val from: String,
    val to: String,
){
    /**
     * True for a PIP_CHAR target when one side is a group id (a group has members to mention); every
     * other type is false.
     * It is re-evaluated on each read.
     */
    val isPipSupported get() = if (type == ConversationType.PIP_CHAR) isGrid(from, to) else false
}
