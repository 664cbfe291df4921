/*
 * Keeps one WebSocket connection to the push server and runs its work on a dedicated
 * HandlerThread. Public calls post onto that thread, and the internal methods check that they are
 * on it. A connect opens the socket, and WsObserver.onOpen posts a BIND registration. A SYSTEM
 * reply with code 80001 marks the client registered, starts the PING/PONG heartbeat and resends
 * queued messages; a SIGNED ack removes a message from the queue. The volatile flags are shared
 * between the handler thread and the WebSocket library's callbacks, and any close not requested
 * through disconnect schedules a reconnect.
 */
package com.garbetra.imlib.socket.socketclient

import android.net.ConnectivityManager
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.garbetra.imlib.enums.MsgType
import com.garbetra.imlib.model.user.PushServerData
import com.garbetra.imlib.socket.SLogger
import com.garbetra.imlib.socket.net.NetUtils
import com.garbetra.imlib.socket.remote.Envelope
import com.garbetra.imlib.socket.remote.ISendCallback
import com.garbetra.imlib.socket.remote.MessageReceiver
import com.garbetra.imlib.store.LoginUserInfoProvider
import io.crossbar.autobahn.websocket.WebSocketConnection
import io.crossbar.autobahn.websocket.WebSocketConnectionHandler
import io.crossbar.autobahn.websocket.exceptions.WebSocketException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * 1. 封装连接管理
 * 2. 自动重连管理
 * 3. 注册管理
 * 4. 发送消息
 * 5. 多种格式的消息处理
 *
 */
class WebSocketChannelClient constructor(private val connectivityManager: ConnectivityManager) {

    companion object {
        private const val TAG = "WSRTCClient"
        private const val CLOSE_TIMEOUT = 1000

        /**
         * Heartbeat words are sent and received as raw text, not JSON, so onMessage checks for
         * PONG before any parsing.
         */
        const val PING = "PING"
        const val PONG = "PONG"
        const val PING_WHAT = 1
        /**
         * 60 * 3 * 1000 = 180000 ms between a PONG and the next PING.
         */
        const val PING_INTERVAL = 60 * 3 * 1000L // 3分钟
    }

    /**
     * Handed to the selector at construction; nothing in this class adds entries to it.
     */
    private var pushServerList = ArrayList<PushServerData>()
    private val socketServerSelector = SocketServerSelector(pushServerList)
    /**
     * Last address chosen by connectInternal; it is used in logs and reported to the selector when
     * a close arrives with code 2.
     */
    private var wsServerUrl = ""

    // 是否注册成功
    @Volatile
    private var isRegister = false

    // 是否连接成功
    @Volatile
    private var connectedSuccess = false

    // 是否连接中
    @Volatile
    private var isConnecting = false

    // 是否主动断开
    @Volatile
    private var isManualClose = false
    /**
     * Counts connect or send requests made while the socket was busy or not ready. It is only
     * logged, and connectInternal resets it to 0 once it finds the socket connected and
     * registered.
     */
    private var cacheConnectCount = 0
    var registerCallback: IRegisterCallback? = null
    private val ws: WebSocketConnection by lazy { WebSocketConnection() }
    private val wsObserver: WsObserver by lazy { WsObserver() }
    /**
     * SYNCHRONIZED makes concurrent first callers share one HandlerThread, and its looper thread
     * is the only thread checkIfCalledOnValidThread accepts. The callback only acts on PING_WHAT
     * messages and returns true, marking every message it sees as handled.
     */
    private val handler: Handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val thread = HandlerThread("WSRTCClient")
        thread.start()
        Handler(thread.looper, Handler.Callback {
            if (it.what == PING_WHAT) {
                Log.d(TAG, "C->WSS: $PING")
                // One PING per message; the next one is scheduled only when a PONG comes back, so
                // the heartbeat is a request-reply chain.
                ws.sendMessage(PING)
            }
            return@Callback true
        })
    }

    /**
     * 消息收取器
     */
    private val messageReceivers = CopyOnWriteArrayList<MessageReceiver>()

    /**
     * Null is ignored; adding the same receiver twice makes it get every matching message twice.
     */
    fun registerReceiverListener(messageReceiver: MessageReceiver?) {
        if (messageReceiver != null) {
            messageReceivers.add(messageReceiver)
        }
    }

    fun unregisterReceiveListener(messageReceiver: MessageReceiver?) {
        if (messageReceiver != null) {
            messageReceivers.remove(messageReceiver)
        }
    }

    /**
     * 序列队列
     * */
    private val wsSendQueue = ConcurrentLinkedQueue<String>()
    /**
     * Holds the message text by messageUUID, while wsSendQueue keeps the send order; both entries
     * are dropped together when a SIGNED ack arrives.
     */
    private val wsSendMap = ConcurrentHashMap<String, String>()

    /**
     * 外部提供的接口
     * */
    fun isConnected(): Boolean {
        return connectedSuccess && isRegister
    }

    /**
     * 连接
     * */
    fun connect() {
        // Cleared before the hop to the handler thread so a reconnect posted by onClose is allowed
        // to run again.
        isManualClose = false
        if (Thread.currentThread() == handler.looper.thread) {
            connectInternal()
        } else {
            handler.post {
                connectInternal()
            }
        }
    }

    /**
     * Must run on the handler thread: every path here retries or returns without blocking, and the
     * retries are delayed connect() calls that post back to this thread.
     */
    private fun connectInternal() {
        // 其他连接中
        if (isConnecting) {
            // The request is dropped, not queued; the attempt already running decides the outcome.
            ++cacheConnectCount
            Log.e(TAG, "当前正在连接中, 记录，不处理 cacheConnectCount: $cacheConnectCount")
            return
        }

        if (!connectedSuccess) {
            Log.d(TAG, "socket 不在连接中 && 未连接成功， 不处理.")
            // With no network, it retries after 2000 ms through connect(), so the flag reset and
            // the thread hop happen again.
            if (!NetUtils.isNetEnable(connectivityManager)) {
                Log.e(TAG, "网络不可用, 重试...")
                handler.postDelayed({ connect() }, 2000L)
                return
            }

            // A null address from the selector becomes "" and takes the same 2 s retry as an empty
            // one.
            wsServerUrl = socketServerSelector.findServerUrl() ?: ""
            Log.d(TAG, "Connecting WebSocket to: $wsServerUrl.")
            if (wsServerUrl.isEmpty()) {
                Log.e(TAG, "socket地址不可用, 重试...")
                handler.postDelayed({ connect() }, 2000L)
                return
            }

            try {
                // Set before connecting so that overlapping requests are counted and dropped until
                // onOpen or onClose clears it.
                isConnecting = true
                ws.connect(wsServerUrl, wsObserver)
            } catch (e: WebSocketException) {
                e.printStackTrace()
                isConnecting = false
                // If the library says the socket is already connected, a PING is sent to probe the
                // link instead of opening a new connection.
                if (e.message?.contains("already connected") == true) {
                    handler.sendEmptyMessage(PING_WHAT)
                    return
                }
                if (ws.isConnected) {
                    ws.sendClose()
                }
            }

        } else if (!isRegister) {
            // The socket is open but the BIND reply has not arrived, so this waits for
            // onRegisterSuccess instead of reconnecting.
            ++cacheConnectCount
            Log.e(TAG, "socket 已连接未注册, 记录，不处理 cacheConnectCount: $cacheConnectCount")
        } else {
            Log.d(TAG, "socket connected & register success.")
            cacheConnectCount = 0
        }
    }

    /**
     * Throws unless it runs on the handler thread, which is why onOpen posts it there. Nothing is
     * sent unless both uid and iKey are non-empty, and rid may be empty; when nothing is sent,
     * isRegister stays false and sends keep queueing.
     */
    fun register() {
        checkIfCalledOnValidThread()
        val uid = LoginUserInfoProvider.uid
        val rid = LoginUserInfoProvider.rid
        val iKey = LoginUserInfoProvider.iKey

        if (uid.isNotEmpty() && iKey.isNotEmpty()) {
            val envelope = JSONObject().apply {
                try {
                    put("uuid", UUID.randomUUID().toString())
                    put("f", uid)
                    put("rid", rid)
                    put("ikey", iKey)
                    put("os", 2)
                    put("msgType", MsgType.BIND.value)
                    // 日志中隐藏 ikey
                    Log.d(TAG, "C->WSS: " + JSONObject(this.toString()).apply { put("ikey", "***") })
                    ws.sendMessage(this.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } else {
            Log.e(TAG, "WebSocket register error. uid:$uid. rid:$rid. iKey:${if (iKey.isEmpty()) "" else "***"}.")
        }
    }

    /**
     * 发送信息
     * */
    fun sendMessage(envelope: Envelope, callback: ISendCallback?) {
        // Runs inline on the handler thread and posts otherwise, so sendInternal's thread check
        // always passes.
        if (Thread.currentThread() == handler.looper.thread) {
            sendInternal(envelope)
        } else {
            handler.post {
                sendInternal(envelope)
            }
        }
    }

    /**
     * 由于连接是异步的，发送的时候不可用直接缓存, 1.判断 send channel 2.判断连通性
     * 发送构造好的数据
     * */
    private fun sendInternal(envelope: Envelope) {
        // There are three outcomes: it sends now when the socket is connected and registered, and
        // otherwise it queues the message. A repeated messageUUID is added to the queue twice but
        // keeps only the latest text in the map.
        checkIfCalledOnValidThread()

        if (connectedSuccess) {
            if (isRegister) {
                Log.d(TAG, "WebSocket connected: true. isRegister: true.")
                Log.d(
                    TAG,
                    "C->WSS: ${envelope.message}"
                )
                // Sent directly without queueing, so it is not kept for resending if no SIGNED ack
                // follows.
                ws.sendMessage(envelope.message)
            } else {
                Log.e(
                    TAG,
                    "WebSocket connected: true. isRegister: false. cacheConnectCount: $cacheConnectCount"
                )
                wsSendQueue.add(envelope.messageUUID)
                wsSendMap[envelope.messageUUID] = envelope.message
            }
        } else {
            // Nothing here starts a connection; the message waits until a later connect reaches
            // registration.
            wsSendQueue.add(envelope.messageUUID)
            wsSendMap[envelope.messageUUID] = envelope.message
            if (isConnecting) {
                Log.e(TAG, "WebSocket isConnecting: true. add cache")
            } else {
                ++cacheConnectCount
                Log.e(
                    TAG,
                    "WebSocket not connect. add cache. cacheConnectCount: $cacheConnectCount"
                )
            }
        }
    }

    /**
     * 收到消息, 信令通道收到的消息走这里, 分发给上层
     * */
    private fun onMessageInternal(message: String) {
        // Every non-heartbeat payload must be a JSON object; otherwise JSONException propagates
        // out of onMessage.
        val msgJO = JSONObject(message)
        // 分发server消息
        val type = msgJO.optInt("msgType")
        val msgType = msgJO.optInt("msgType")

        if (msgType == MsgType.SYSTEM.value) {
            SLogger.d("SYSTEM系统消息")
            handleSystemMessage(message)
        } else if (msgType == MsgType.SIGNED.value) {
            SLogger.d("SIGNED ACK消息")
            // optString gives an empty string for a missing uuid, so the removal simply matches
            // nothing.
            val uid = msgJO.optString("uuid")!!
            onReceiveSigned(uid)
        }
        // SYSTEM and SIGNED messages are also passed on, to each receiver whose isMatched accepts
        // the msgType.
        for (receiver in messageReceivers) {
            if (receiver.isMatched(type)) {
                receiver.onMesaageReceiverd(message)
            }
        }
    }

    private fun handleSystemMessage(message: String) {
        val msgJo = JSONObject(message)
        val code = msgJo.optInt("code")

        SLogger.d("handleSystemMessage code！$code")
        // Only code 80001 acts, marking registration as successful; other codes are just logged.
        when (code) {
            80001 -> {
                SLogger.d("连接成功！")
                onRegisterSuccess()
            }
        }
    }

    private fun onRegisterSuccess() {
        isRegister = true
        registerCallback?.onRegisterSuccess()
        // Removing pending PING messages before sending one keeps a single heartbeat chain, even
        // across repeated registrations.
        handler.removeMessages(PING_WHAT)
        handler.sendEmptyMessage(PING_WHAT)
        if (!wsSendQueue.isEmpty()) {
            // Queued entries are resent but not removed; they stay until their SIGNED ack, so the
            // next registration resends anything still unacknowledged.
            for (uuid in wsSendQueue) {
                val message = wsSendMap[uuid]
                if (message != null) {
                    sendMessage(Envelope(uuid, message), null)
                }
            }
        }
    }

    private fun onReceiveSigned(uuid: String) {
        // The ack's uuid must equal the Envelope's messageUUID for the queued entry to be
        // released.
        wsSendQueue.remove(uuid)
        wsSendMap.remove(uuid)
    }

    /**
     * 断开链接
     * */
    fun disconnect(waitForComplete: Boolean = true) {
        // Set before the hop so that a delayed reconnect already posted by onClose sees it and
        // does nothing.
        isManualClose = true
        if (Thread.currentThread() == handler.looper.thread) {
            disconnectInternal(waitForComplete)
        } else {
            handler.post {
                disconnectInternal(waitForComplete)
            }
        }
    }

    private fun disconnectInternal(waitForComplete: Boolean) {
        checkIfCalledOnValidThread()
        // The flags are reset only when the library reports an open socket; a connect still in
        // progress leaves isConnecting true.
        if (ws.isConnected) {
            ws.sendClose()
            isConnecting = false
            connectedSuccess = false
            isRegister = false
        }

        Log.d(TAG, "Disconnecting WebSocket done.")
    }

    private fun checkIfCalledOnValidThread() {
        // Enforces the single-thread rule for register, sendInternal and disconnectInternal.
        if (Thread.currentThread() != handler.looper.thread) {
            throw IllegalStateException("WebSocket method is not called on valid thread")
        }
    }

    private inner class WsObserver : WebSocketConnectionHandler() {
        override fun onOpen() {
            Log.d(TAG, "WebSocket connection opened to: $wsServerUrl")
            // Connected but not yet registered: sends are queued until the server's 80001 reply.
            isConnecting = false
            connectedSuccess = true
            isRegister = false
            handler.post {
                // Posted because register throws off the handler thread.
                register()
            }
        }

        override fun onClose(code: Int, reason: String?) {
            Log.d(
                TAG,
                "WebSocket connection closed. Code: $code. Reason: $reason. isConnecting: $isConnecting. isRegister: $isRegister."
            )
            // 2: 无法连接
            if (code == 2) {
                // Code 2 marks an address that could not be reached, and it is passed to the
                // selector.
                socketServerSelector.urlCannotConnect(wsServerUrl)
            }
            // Every close not caused by disconnect() schedules a reconnect 2 s later.
            isConnecting = false
            connectedSuccess = false
            isRegister = false
            // isManualClose is read when the delayed task runs, so a disconnect() within those
            // 2000 ms cancels the reconnect.
            handler.postDelayed({ if (!isManualClose) connect() }, 2000L)
        }

        override fun onMessage(payload: String) {
            Log.d(TAG, "WSS->C: $payload")
            if (payload == PONG) {
                // 收到pong 则3分钟后发送ping
                handler.sendEmptyMessageDelayed(PING_WHAT, PING_INTERVAL)
            } else {
                // Every other payload goes through JSON parsing and dispatch.
                onMessageInternal(payload)
            }
        }
    }
}
