/*
 * Declares a single send operation that takes a Message, the IMessageSender to use and an
 * ISendMessageCallback.
 */
package com.ixlevel.whochat.network.websocket

import com.garbetra.imlib.socket.sender.IMessageSender
import com.ixlevel.whochat.imlib.ISendMessageCallback
import com.ixlevel.whochat.imlib.model.Message

interface IMessageHandler {
    fun sendMessage(
        messageSender: IMessageSender,
        message: Message,
        sendMessageCallback: ISendMessageCallback
    )
}
