/*
 * Contract for a message channel: connecting, disconnecting, sending an Envelope, and checking or
 * restoring the connection.
 */
package com.garbetra.imlib.socket.sender

import android.os.RemoteException
import com.garbetra.imlib.socket.remote.Envelope

interface IMessageSender {
    @Throws(RemoteException::class)
    fun connect()

    fun disConnect()

    fun sendMessage(envelope: Envelope)

    fun isConnected(): Boolean

    fun checkAndConnect(): Boolean
}
