package keyboard.panel

import com.ixlevel.whochat.imkit.keyboard.model.ConversationType
import pip.ConversationPipRules

class ConversationTarget(
    val type: ConversationType,
    val f: String,
    val t: String,
){
    /**
     * Only PIP_CHAR targets consult ConversationPipRules with f and t; every other type is false.
     * It is re-evaluated on each read.
     */
    val isPipSupported get() = if (type == ConversationType.PIP_CHAR) ConversationPipRules.isSupported(f, t) else false
}
