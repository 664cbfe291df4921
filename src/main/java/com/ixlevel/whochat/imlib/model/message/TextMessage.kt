package com.ixlevel.whochat.imlib.model.message

import com.ixlevel.whochat.imlib.model.MessageContent

/** Plain text; @mentions travel beside it in the message's at field. */
data class TextMessage(var content: String) : MessageContent()
