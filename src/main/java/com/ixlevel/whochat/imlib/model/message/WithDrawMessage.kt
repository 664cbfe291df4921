/*
 * Withdraw content with no payload beyond a msgType defaulting to the command type.
 */
package com.ixlevel.whochat.imlib.model.message

import com.garbetra.imcore.enums.MsgType
import com.ixlevel.whochat.imlib.model.MessageContent

data class WithDrawMessage(
    val msgType: Int = MsgType.COMMAND.value
) : MessageContent()
