/*
 * Sends envelopes through a MessageCarrier binder obtained by binding to MySocketService.
 * bindService leads to onServiceConnected, which stores the carrier, sets a connect callback that
 * relays registration success to the channel callback, registers the channel's receivers, opens
 * the socket and links a death recipient. If the binder dies, the recipient drops the carrier and
 * binds again, while stopServer unlinks it first so that a deliberate teardown does not rebind.
 * Until the service connects, messageCarrier is null and sends are silently dropped.
 */
package com.garbetra.imlib.socket.sender.serviceprocess

import com.garbetra.base.utils.systembar.ServiceUtils.isServiceRunning
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.garbetra.base.utils.systembar.ServiceUtils
import com.garbetra.imlib.ImApplication
import com.garbetra.imlib.socket.SLogger
import com.garbetra.imlib.socket.remote.Envelope
import com.garbetra.imlib.socket.remote.IConnectCallback
import com.garbetra.imlib.socket.remote.MessageCarrier
import com.garbetra.imlib.socket.remote.MessageReceiver
import com.garbetra.imlib.socket.sender.IMessageSender
import com.garbetra.imlib.socket.sender.callback.IChannelCallback
import com.garbetra.imlib.socket.sender.serviceprocess.service.MySocketService

class ServiceSocket(
    private val iChannelCallback: IChannelCallback
) : IMessageSender {

    /**
     * Kept so onServiceDisconnected can unregister the same receivers that were registered.
     */
    private var receiverListeners: List<MessageReceiver>? = null
    private var messageCarrier: MessageCarrier? = null

    override fun sendMessage(envelope: Envelope) {
        messageCarrier?.sendMessage(envelope, null);
    }

    /**
     * Binding is asynchronous, so after a bind request the returned check usually sees a null
     * carrier and yields false.
     */
    override fun checkAndConnect(): Boolean {
        if (isRunning()) {
            messageCarrier?.connectSocket();
        } else {
            bindService();
        }
        return ImApplication.applicationContext.isServiceRunning(MySocketService::class.java
        ) && (messageCarrier?.asBinder()?.isBinderAlive == true);
    }

    /**
     * Reports only that the service runs and its binder is alive, not whether the socket itself is
     * open.
     */
    override fun isConnected(): Boolean {
        return isRunning();
    }

    private fun isRunning(): Boolean {
        return ImApplication.applicationContext.isServiceRunning(MySocketService::class.java
        ) && (messageCarrier?.asBinder()?.isBinderAlive == true);
    }

    fun bindService() {
        SLogger.d("execute bindService");
        val context = ImApplication.applicationContext;
        Intent(context, MySocketService::class.java).also { intent ->
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }
    }

    fun stopServer() {
        SLogger.d("execute stopServer");
        val context = ImApplication.applicationContext;
        // The death recipient is unlinked before the carrier is cleared, so a later binder death
        // does not trigger a rebind.
        messageCarrier?.closeSocket();
        messageCarrier?.asBinder()?.unlinkToDeath(deathRecipient, 0)
        messageCarrier = null
        // unbindService throws IllegalArgumentException when nothing is bound, for example on a
        // second call.
        try {
            context.unbindService(connection)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun connect() {
        messageCarrier?.connectSocket();
    }

    override fun disConnect() {
        messageCarrier?.closeSocket();
        // stopServer closes the socket again and then unbinds.
        stopServer();
    }


    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder?) {
            SLogger.d("ServiceConnection---onServiceConnected");
            messageCarrier = MessageCarrier.Stub.asInterface(service);
            messageCarrier?.setConnectCallback(object : IConnectCallback.Stub() {
                override fun onRegisterSuccess() {
                    SLogger.d("ServiceConnection---onRegisterSuccess");
                    iChannelCallback.onChannelRegister();
                }
            })
            // The channel callback is asked for receivers on each connection, so a rebind after
            // binder death registers them afresh.
            receiverListeners = iChannelCallback.requireReceiverListeners();
            SLogger.d("ServiceConnection---receiverListeners: ${receiverListeners?.size}");
            receiverListeners?.forEach {
                messageCarrier?.registerReceiverListener(it);
            }
            messageCarrier?.connectSocket()
            // Linked last, after the callback, the receivers and the connect request are in place.
            service?.linkToDeath(deathRecipient, 0);
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            SLogger.e("ServiceConnection---onServiceDisconnected");
            // Once the service process is gone, these remote calls can throw RemoteException,
            // hence the catch.
            try {
                receiverListeners?.forEach {
                    messageCarrier?.unregisterReceiveListener(it);
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * On binder death it unlinks itself, forgets the carrier and binds again, and BIND_AUTO_CREATE
     * recreates the service.
     */
    private val deathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            if (messageCarrier != null && messageCarrier!!.asBinder() != null) {
                messageCarrier!!.asBinder().unlinkToDeath(this, 0)
            }
            messageCarrier = null
            bindService()
        }
    }
}
