/*
 * Callback that a message sender uses to report registration and to fetch receivers.
 */
package com.garbetra.imlib.socket.sender.callback

import com.garbetra.imlib.socket.remote.MessageReceiver

public interface IChannelCallback {
    fun onChannelRegister()
    fun requireReceiverListeners(): List<MessageReceiver>
}
