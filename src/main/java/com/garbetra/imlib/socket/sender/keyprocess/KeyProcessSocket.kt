/*
 * Sends envelopes through a WebSocket client that lives in the current process, with no service in
 * between. On construction it sets the client's registration callback to relay success to the
 * channel callback, then registers every receiver the callback returns at that moment. Send,
 * connect, isConnected and disconnect calls go straight to the client.
 */
package com.garbetra.imlib.socket.sender.keyprocess

import android.content.Context
import android.net.ConnectivityManager

import com.garbetra.imlib.ImApplication
import com.garbetra.imlib.socket.remote.Envelope
import com.garbetra.imlib.socket.sender.IMessageSender
import com.garbetra.imlib.socket.sender.callback.IChannelCallback
import com.garbetra.imlib.socket.socketclient.IRegisterCallback
import com.garbetra.imlib.socket.socketclient.WebSocketChannelClient

class KeyProcessSocket(iChannelCallback: IChannelCallback) : IMessageSender {
    private val connectivityManager =
        ImApplication.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val webSocketChannelClient = WebSocketChannelClient(connectivityManager)

    init {
        webSocketChannelClient.registerCallback = object : IRegisterCallback {
            override fun onRegisterSuccess() {
                iChannelCallback.onChannelRegister();
            }
        }
        iChannelCallback.requireReceiverListeners().forEach {
            webSocketChannelClient.registerReceiverListener(it)
        }
    }

    override fun sendMessage(envelope: Envelope) {
        webSocketChannelClient.sendMessage(envelope, null);
    }

    /**
     * Returns the state read before any connect attempt, so false means a connect was just
     * started, not that it failed.
     */
    override fun checkAndConnect(): Boolean {
        var isConnected = isConnected();
        if (!isConnected) {
            webSocketChannelClient.connect();
        }
        return isConnected

    }

    override fun isConnected(): Boolean {
        return webSocketChannelClient.isConnected();
    }

    override fun connect() {
        webSocketChannelClient.connect();
    }

    override fun disConnect() {
        webSocketChannelClient.disconnect();
    }


}
