/*
 * Pairs an outgoing message's id and text with an optional send callback.
 */
package com.ixlevel.whochat.imlib.socket

import com.garbetra.imlib.socket.remote.ISendCallback

data class MessageRequest(
    val id: String,
    val message: String,
    val callback: ISendCallback?,
)
