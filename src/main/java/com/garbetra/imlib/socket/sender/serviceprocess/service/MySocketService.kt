/*
 * Hosts the WebSocket client inside a service and exposes it through the MessageCarrier binder
 * that onBind returns. onCreate initialises MMKV, registers a network callback, builds the client
 * with a registration callback and goes foreground, then starts CancelNoticeService. A
 * registration success that arrives before any connect callback is recorded in
 * hasCacheRegisterEvent and delivered when setConnectCallback runs. That call also sets
 * attachBinder, and from then on every network change requests a reconnect. If the process holding
 * the connect callback dies, the service disconnects and stops itself.
 */
package com.garbetra.imlib.socket.sender.serviceprocess.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.garbetra.imlib.R
import com.garbetra.imlib.socket.SLogger
import com.garbetra.imlib.socket.net.NetCallback
import com.garbetra.imlib.socket.remote.Envelope
import com.garbetra.imlib.socket.remote.IConnectCallback
import com.garbetra.imlib.socket.remote.ISendCallback
import com.garbetra.imlib.socket.remote.MessageCarrier
import com.garbetra.imlib.socket.remote.MessageReceiver
import com.garbetra.imlib.socket.socketclient.IRegisterCallback
import com.garbetra.imlib.socket.socketclient.WebSocketChannelClient
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

public class MySocketService : Service() {
    private var wsClient: WebSocketChannelClient? = null;
    /**
     * Stays false until setConnectCallback runs, so network events before a client attaches do not
     * connect.
     */
    private var attachBinder = false;
    /**
     * Set when registration succeeds with no connect callback yet; cleared once the event is
     * delivered.
     */
    private var hasCacheRegisterEvent = false;
    private var connectCallback: IConnectCallback? = null;
    /**
     * Available, lost and capability-changed events all call connect; whether that reconnects or
     * does nothing when already connected is up to the client.
     */
    private val netCallback = object : NetCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            if (attachBinder) {
                wsClient?.connect();
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            if (attachBinder) {
                wsClient?.connect();
            }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            if (attachBinder) {
                wsClient?.connect();
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        SLogger.d("${TAG}: " + this + "  --onCreate");
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // A request built with no added criteria, so the builder's default capabilities decide
        // which networks are reported.
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), netCallback);
        wsClient = WebSocketChannelClient(connectivityManager);

        // registerCallback is declared further down but is already set, because property
        // initialisers run during construction, before onCreate.
        wsClient?.registerCallback = registerCallback;
        SLogger.d("DaemonService---->onCreate被调用，启动前台service")
        createForegroundNotification();
    }

    private fun createForegroundNotification() {
// 发送通知
        val name = getString(R.string.notifation_channel_name);
        val descriptionText = getString(R.string.notifation_channel_desc);
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
            description = descriptionText
        }
// Register the channel with the system
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel);
        SLogger.d("createNotificationChannel")
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.oceg_logo)
            .setContentTitle(getString(R.string.foreground_notifation_title))
            .setContentText(getString(R.string.foreground_notifation_content))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()
        // The foreground notification is posted first; CancelNoticeService then reuses the same id
        // to clear it.
        startForeground(NOTIFICATION_ID, notification)
        SLogger.d("startForeground")
        startService(Intent(this, CancelNoticeService::class.java));
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SLogger.d("${TAG}: " + this + "  --onStartCommand");
        // If killed, the system recreates the service and calls this with a null intent.
        return START_STICKY;
    }

    /**
     * Every binding receives the same stub instance.
     */
    override fun onBind(intent: Intent): IBinder {
        return messageCarrier;
    }

    override fun onDestroy() {
        super.onDestroy();
        SLogger.e("server--destroy");
        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(netCallback);
        wsClient?.disconnect();
    }

    /**
     * Calls from another process run on binder threads, so client methods can run at the same time
     * as the network callback.
     */
    private val messageCarrier = object : MessageCarrier.Stub() {
        override fun sendMessage(envelope: Envelope, sendCallback: ISendCallback?) {
            wsClient?.sendMessage(envelope, sendCallback);
        }

        override fun registerReceiverListener(messageReceiver: MessageReceiver) {
            wsClient?.registerReceiverListener(messageReceiver);
        }

        override fun unregisterReceiveListener(messageReceiver: MessageReceiver) {
            wsClient?.unregisterReceiveListener(messageReceiver);
        }

        override fun connectSocket() {
            wsClient?.connect();
        }

        override fun closeSocket() {
            wsClient?.disconnect();
        }

        override fun setConnectCallback(connectCallback: IConnectCallback?) {
            // Watches the process holding the callback; when it dies, the socket is closed and the
            // service stops.
            connectCallback?.asBinder()?.linkToDeath({
                SLogger.d("MySocketService --- 主进程崩溃")
                wsClient?.disconnect();// 主进程都mort了 就关闭吧
                stopSelf(); // 服务也要停止
            }, 0);
            this@MySocketService.connectCallback = connectCallback;
            // Delivers a registration that finished before any callback was set, so it is not
            // lost.
            if (hasCacheRegisterEvent) {
                this@MySocketService.connectCallback?.onRegisterSuccess();
                hasCacheRegisterEvent = false;
            }
            attachBinder = true;
        }

    };
    companion object {
        private const val TAG: String = "MySocketService"
        const val CHANNEL_ID = "MySocketServiceChannel"
        const val NOTIFICATION_ID = 100
    }


    /**
     * Forwards registration success to the attached callback, or records it for setConnectCallback
     * to deliver later.
     */
    private val registerCallback = object : IRegisterCallback {
        override fun onRegisterSuccess() {

            if (connectCallback != null) {
                connectCallback?.onRegisterSuccess();
            } else {
                hasCacheRegisterEvent = true;
            }
        }

    }
    /**
     * With a SupervisorJob, one failing child coroutine does not cancel the others in this IO
     * scope.
     */
    private val job = SupervisorJob();
    private val scope = CoroutineScope(Dispatchers.IO + job);


}
