/*
 * Signed-type content carrying optional ack and seq strings, both null by default.
 */
package com.ixlevel.whochat.imlib.model.message

import com.garbetra.imcore.enums.MsgType
import com.ixlevel.whochat.imlib.model.MessageContent

data class SignMessage(
    val msType: Int = MsgType.SIGNED.value,
    val ack: String? = null,
    val seq: String? = null,
) : MessageContent()
