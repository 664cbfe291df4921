/*
 * Keeps one OkHttp WebSocket to a chat server alive and routes its traffic. checkAndConnect picks
 * a host through SocketServerSelector, opens the socket and sends a register frame on open. The
 * status only becomes CONNECTED when a SYSTEM message with code 80001 arrives, and that also
 * starts a fixed-rate PING schedule. Network callbacks, screen broadcasts and failed pending sends
 * all funnel into checkConnect, which either pings a connected socket or queues a reconnect check
 * on workExecutor. writePingFrame, handlePong and PingPongCheckRunnable share the heartbeat
 * counters; repeated missed pongs or a lost network lead to forceReconnect, which cancels the
 * socket, clears queued work, resets the counters and connects again.
 */
package com.garbetra.imcore.ipc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

import app.ipc.ConnectionUtils
import app.extensions.parseJson
import app.session.SessionStore
import app.util.LogUtils
import app.util.NetworkChecker
import app.util.TokenEncoder

import com.garbetra.imcore.MessageSendListener
import com.garbetra.imcore.common.ExecutorFactory
import com.garbetra.imcore.common.HeartBeatManager
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.listeners.ImListenerManager
import com.tencent.mmkv.MMKV

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import kotlin.properties.Delegates

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONException
import org.json.JSONObject

class ConnectServerClient(private val context: Context) {

    private val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    /**
     * Delegates.observable runs after every assignment, even one that repeats the current value,
     * so each set pushes the new status to ImListenerManager; the old value is ignored.
     */
    private var connectionStatus by Delegates.observable(ConnectionStatus.NONE) { _, oldValue, newValue ->
        ImListenerManager.instance.notifyConnectionStatus(newValue)
    }
    private var webSocket: WebSocket? = null
    /**
     * Receives every text frame except PONG, and every message sendMessage could not send.
     */
    var messageSendListener: MessageSendListener? = null
    /**
     * Handle of the fixed-rate ping task; disconnect and forceReconnect cancel it, and each
     * schedulePingTask call replaces it.
     */
    private var pingFuture: ScheduledFuture<*>? = null

    /**
     * The two-minute connect timeout is far longer than the 20 s after which checkAndConnect gives
     * up on a CONNECTING attempt and forces a reconnect.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .readTimeout(2, TimeUnit.MINUTES)
        .writeTimeout(2, TimeUnit.MINUTES)
        .connectTimeout(2, TimeUnit.MINUTES)
        .build()


    /**
     * Two threads run reconnect checks, pings and pong checks. A rejected task is only logged, and
     * disconnect, forceReconnect and schedulePingTask clear this executor's whole queue.
     */
    private val workExecutor by lazy {
        ScheduledThreadPoolExecutor(2, ExecutorFactory.namedThreadFactory("SOCKET_WORK")) { r, executor ->
            LogUtils.error("executor --- RejectedExecutionHandler")
        }
    }

    /**
     * Holds one-shot delayed checks and pings so that schedulePingTask can remove them from
     * workExecutor before starting the periodic ping.
     */
    val scheduledFutures = CopyOnWriteArrayList<RunnableScheduledFuture<*>>()

    private val foregroundExecutor by lazy {
        ThreadPoolExecutor(
            4,
            5,
            60L,
            TimeUnit.SECONDS,
            LinkedBlockingDeque(),
            ExecutorFactory.namedThreadFactory("FOREGROUND_WORK")
        ) { r, executor ->
            // 拒绝策略
            LogUtils.error("foregroundExecutor -- RejectedExecutionHandler")
        }
    }

    /**
     * Time the latest CONNECTING attempt started; checkAndConnect compares it against a 20 s
     * limit.
     */
    private val lastConnectTime = AtomicLong(0)
    /**
     * Starts true and is changed only by onAppBackgroundChanged; it gates the wake-lock refresh in
     * handlePong and the heartbeat rescheduling in HeartbeatReceiver.
     */
    private var inBackground = true
    /**
     * 120000 ms is both the first delay and the period of the fixed-rate ping.
     */
    private var pingIntervalMillis = 1000L * 60 * 2
    private var idleTimeoutMillis = 1000 * 60 * 30
    private var reconnectDelayMillis = 1000L * 60 * 2
    /**
     * A single thread, so messages from sendMessage and sendMessagePending reach the socket in the
     * order they were submitted.
     */
    private val pendingExecutor by lazy {
        ScheduledThreadPoolExecutor(1, ExecutorFactory.namedThreadFactory("MSG_PENDING_WORK")) { r, executor ->
            LogUtils.error("executor --- pendingExecutor -- RejectedExecutionHandler")
        }
    }
    /**
     * Sent and received counts are compared 3 s after each PING; any difference means a pong is
     * still missing.
     */
    private val sentPingCount = AtomicInteger(0)
    private val receivedPongCount = AtomicInteger(0)
    /**
     * Counts consecutive overdue pings; handlePong and resetOnTimeout set it back to 0.
     */
    private val errorCount = AtomicInteger(0)
    /**
     * True from sending a PING until its PONG arrives. lastPingTime marks when that PING went out,
     * which gives the 3 s grace window.
     */
    private val awaitingPong = AtomicBoolean(false)
    private val lastPingTime = AtomicLong(0)

    init {
        // The heartbeat action is registered as not exported, so only this app's own broadcasts
        // reach HeartbeatReceiver.
        context.registerReceiver(
            HeartbeatReceiver(), IntentFilter("com.garbetra.libimcore.MyHeartReceiver"), Context.RECEIVER_NOT_EXPORTED
        )

        // 注册屏幕锁屏解锁广播
        val screenFilter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        // Screen off, screen on and unlock all lead to the same checkConnect call.
        context.registerReceiver(ScreenBroadcastReceiver(), screenFilter, Context.RECEIVER_NOT_EXPORTED)

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Every network event, including loss, goes to checkConnect, and connectionStatus decides
        // whether that means a ping or a reconnect attempt.
        cm?.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    Log.d(TAG, "NetworkCallback - onAvailable")
                    checkConnect()
                }

                // Capability changes can fire many times in a row, and each one queues its own
                // check.
                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    Log.d(TAG, "NetworkCallback - onCapabilitiesChanged")
                    checkConnect()
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    Log.d(TAG, "NetworkCallback - onLost")
                    checkConnect()
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    Log.d(TAG, "NetworkCallback - onUnavailable")
                    checkConnect()
                }
            }
        )
    }
    /**
     * Runs under the client's lock and branches on connectionStatus. CONNECTED sends a ping check.
     * CONNECTING is left alone for 20 s, with a recheck every 3 s, and forced to reconnect after
     * that. SERVER_CHECKING is left alone. Any other status starts a new connection if the network
     * and stored credentials allow it.
     */
    fun checkAndConnect() {
        // 查看WebSocket状态，如果需要则重新连接
        synchronized(this) {
            if (connectionStatus == ConnectionStatus.CONNECTED) {
                Log.d(TAG, "websocket connected. send ping check.")
                workExecutor.execute(PingRunnable())
            } else if (connectionStatus == ConnectionStatus.CONNECTING) {
                // Example: an attempt started 25000 ms ago forces a reconnect, while one started
                // 5000 ms ago is checked again in 3 s.
                if (System.currentTimeMillis() - lastConnectTime.get() > 20_000L) {
                    // 如果20秒后，依然处在连接中
                    forceReconnect()
                } else {
                    // ScheduledThreadPoolExecutor.schedule returns a RunnableScheduledFuture, so
                    // the cast succeeds; the future is kept so schedulePingTask can remove it.
                    val f = workExecutor.schedule({ checkConnectLater() }, 3, TimeUnit.SECONDS)
                    scheduledFutures.add(f as RunnableScheduledFuture<*>)
                }
            } else if (connectionStatus == ConnectionStatus.SERVER_CHECKING) {
                Log.d(TAG, "server lookup in progress.")
            } else if (!NetworkChecker.isNetworkAvailable(context)) {
                Log.d(TAG, "网络未连接.")
                // Nothing retries from here; a later network callback calls checkConnect again.
                connectionStatus = ConnectionStatus.NETWORK_UNAVAILABLE
            } else {
                // Credentials are read fresh from the multi-process store on each attempt, and a
                // device id is required as well.
                val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                val uid = mmkv.decodeString("uid").orEmpty()
                val rid = mmkv.decodeLong("rid")
                val ikey = mmkv.decodeString("ikey").orEmpty()
                val deviceId = SessionStore.instance.getDeviceId()
                if (uid.isEmpty() || ikey.isEmpty() || deviceId.isEmpty()) {
                    // Only whether ikey is present is logged, never its value.
                    Log.e(TAG, "WebSocket register error. uid:$uid. rid:$rid. iKey:${if (ikey.isEmpty()) "" else "***"}.")
                    connectionStatus = ConnectionStatus.USER_NOT_LOGIN
                    return
                }
                // Set before the asynchronous lookup, so concurrent calls only log and return
                // instead of starting a second lookup.
                connectionStatus = ConnectionStatus.SERVER_CHECKING
                // The callback may run after the lock is released, so it checks USER_DISCONNECT
                // again; a disconnect that happens during the lookup stops the attempt.
                SocketServerSelector.findServerUrl { selectHost ->
                    Log.d(TAG, "selectHost:$selectHost")
                    if (connectionStatus == ConnectionStatus.USER_DISCONNECT) {
                        Log.d(TAG, "用户主动断开连接.")
                    } else if (selectHost.isNullOrEmpty()) {
                        Log.d(TAG, "地址不可用.")
                        connectionStatus = ConnectionStatus.SERVER_UNAVAILABLE
                    } else {
                        // The socket URL is the host, then the literal 2, the device id and the
                        // encoded ikey.
                        val ipUrl = "$selectHost/2/$deviceId/${TokenEncoder.encode(ikey)}"
                        connectionStatus = ConnectionStatus.CONNECTING
                        // Starts the 20 s window that checkAndConnect checks while the status is
                        // CONNECTING.
                        lastConnectTime.set(System.currentTimeMillis())
                        webSocket = httpClient.newWebSocket(Request.Builder().url(ipUrl).build(), object : WebSocketListener() {

                            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                                super.onClosed(webSocket, code, reason)
                                Log.d(TAG, "onClosed. code:$code. reason:$reason.")

                                connectionStatus = ConnectionStatus.CONNECT_CLOSE
                                ImListenerManager.instance.listener?.onConnectStateChanged(
                                    ConnectionStatus.CONNECT_CLOSE.code, reason
                                )
                                // A PING on the closed socket is never answered. After that, each
                                // 3 s check raises errorCount by one, from 1 up to 4, which
                                // reaches forceReconnect about 12 s later, or at once if there is
                                // no network.
                                workExecutor.execute(PingRunnable())
                            }

                            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                                super.onClosing(webSocket, code, reason)
                                Log.d(TAG, "onClosing. code:$code. reason:$reason.")
                                // Echoing the server's close code completes the closing handshake,
                                // and onClosed follows.
                                webSocket.close(code, reason)
                                connectionStatus = ConnectionStatus.CONNECT_CLOSE
                            }

                            override fun onFailure(webSocket: WebSocket, code: Throwable, reason: Response?) {
                                super.onFailure(webSocket, code, reason)
                                Log.d(TAG, "onFailure. code:$code. reason:$reason.")
                                // cancel() in disconnect also lands here. With USER_DISCONNECT
                                // set, the failure is only reported; in any other status, the
                                // missed-pong path of PingRunnable leads to a reconnect.
                                if (connectionStatus == ConnectionStatus.USER_DISCONNECT) {
                                    ImListenerManager.instance.listener?.onConnectStateChanged(
                                        ConnectionStatus.USER_DISCONNECT.code, reason?.message ?: ""
                                    )
                                    Log.d(TAG, "用户主动断开连接.")
                                } else {
                                    workExecutor.execute(PingRunnable())
                                }
                            }

                            override fun onMessage(webSocket: WebSocket, text: String) {
                                super.onMessage(webSocket, text)
                                Log.d(TAG, "WSS->C: text:$text.")
                                // The heartbeat reply is the literal text PONG, not a WebSocket
                                // control frame.
                                if ("PONG" == text) {
                                    handlePong()
                                } else {
                                    val message = text.parseJson()
                                    // Opening the socket alone leaves the status CONNECTING. Only
                                    // this SYSTEM message with code 80001 sets CONNECTED and
                                    // starts the periodic ping, so without it the 20 s limit still
                                    // applies.
                                    if (message != null && message.optInt("msgType") == MsgType.SYSTEM.value && message.optInt(
                                            "code"
                                        ) == 80001
                                    ) {
                                        connectionStatus = ConnectionStatus.CONNECTED
                                        schedulePingTask()
                                    }
                                    Log.d(TAG, "messageSendListener: $messageSendListener")
                                    // Every frame that is not PONG is passed on, including the
                                    // 80001 message.
                                    messageSendListener?.onMessageDelivered(text)
                                }
                            }

                            override fun onOpen(webSocket: WebSocket, response: Response) {
                                super.onOpen(webSocket, response)
                                Log.d(TAG, "onOpen.")
                                // Registration is the first frame sent on a new socket.
                                sendRegisterMessage()
                            }
                        })
                    }
                }

            }
        }
    }

    /**
     * USER_DISCONNECT is set before cancelling, so the onFailure that follows, a pending server
     * lookup and checkConnect all see it and do not reconnect. Clearing the queue drops waiting
     * pings and checks, but a task that is already running still finishes.
     */
    fun disconnect() {
        connectionStatus = ConnectionStatus.USER_DISCONNECT
        webSocket?.cancel()
        pingFuture?.cancel(true)
        workExecutor.queue.clear()
    }

    /**
     * Unlike disconnect, this leaves the status as it is. resetOnTimeout is queued after the
     * clear, so it is the next work the executor runs; a caller holding the lock releases it
     * before that task calls checkAndConnect.
     */
    private fun forceReconnect() {
        Log.e(TAG, "forceReconnect, executor.queue.size:${workExecutor.queue.size}.")
        webSocket?.cancel()
        pingFuture?.cancel(true)
        workExecutor.queue.clear()
        workExecutor.execute { resetOnTimeout() }
    }

    private fun checkConnectLater() {
        checkAndConnect()
    }

    /**
     * 重置失败次数
     */
    private fun resetOnTimeout() {
        errorCount.set(0)
        sentPingCount.set(0)
        receivedPongCount.set(0)
        lastPingTime.set(0L)
        awaitingPong.set(false)
        connectionStatus = ConnectionStatus.TIMEOUT
        checkAndConnect()
    }

    /**
     * Removes the tracked one-shot tasks and clears the queue, so only the fixed-rate ping
     * remains. The first periodic PING goes out 120000 ms after registration.
     */
    fun schedulePingTask() {
        Log.d(TAG, "offerPingRunnable, sentPingCount:$sentPingCount. receivedPongCount:$receivedPongCount.")
        for (f in scheduledFutures) {
            workExecutor.remove(f)
        }
        workExecutor.queue.clear()
        pingFuture = workExecutor.scheduleAtFixedRate(PingRunnable(), pingIntervalMillis, pingIntervalMillis, TimeUnit.MILLISECONDS)
    }

    fun onAppBackgroundChanged(inBackground: Boolean) {
        Log.d(TAG, "onAppBackgroundChanged")
        this.inBackground = inBackground
    }

    /**
     * Any pong counts as success. Example: with sent 5 and received 2, the pong makes received 3
     * and sent is lowered to 3, so the next check sees the two counts as equal.
     */
    fun handlePong() {
        Log.d(TAG, "onTakePong")
        errorCount.set(0)
        receivedPongCount.incrementAndGet()
        if (sentPingCount.get() != receivedPongCount.get()) {
            sentPingCount.set(receivedPongCount.get()) // 处理可能的计数不一致问题
        }
        awaitingPong.set(false)
        Log.d(TAG, "onTakePong --- awaitingPong:$awaitingPong. sentPingCount:$sentPingCount. receivedPongCount:$receivedPongCount. errorCount:${errorCount.get()}.")
        // In the foreground, each pong refreshes the ping wake lock.
        if (!inBackground) {
            HeartBeatManager.instance.releaseWakeLock(context)
            HeartBeatManager.instance.acquirePingWakeLock(context)
        }
    }

    private fun sendRegisterMessage() {
        val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
        val uid = mmkv.decodeString("uid").orEmpty()
        val ikey = mmkv.decodeString("ikey").orEmpty()
        val rid = mmkv.decodeLong("rid")
        // Returns without sending, so the socket stays CONNECTING until the 20 s limit in
        // checkAndConnect forces a reconnect.
        if (uid.isEmpty() || ikey.isEmpty()) {
            Log.e(TAG, "WebSocket register error. uid:$uid. rid:$rid. iKey:${if (ikey.isEmpty()) "" else "***"}.")
            return
        }
        val message = JSONObject()
        try {
            message.put("uuid", UUID.randomUUID().toString())
            message.put("f", uid)
            message.put("rid", rid)
            message.put("ikey", ikey)
            message.put("os", 2)
            message.put("msgType", 1)
            // The log masks ikey wherever it appears in the JSON.
            Log.d(TAG, "C->WSS: ${message.toString().replace(ikey, "***")}")
            webSocket?.send(message.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A null message is logged and dropped; a message that cannot be sent is reported once to
     * messageSendListener and not retried.
     */
    fun sendMessage(message: String?) {
        if (message == null) {
            LogUtils.error("sendMessage error. message = null.")
            return
        }
        pendingExecutor.execute { sendMessageOnWorker(message) }
    }

    /**
     * If the socket is not connected, the message is neither sent nor reported; this only triggers
     * a reconnect check.
     */
    fun sendMessagePending(message: String?) {
        if (message == null) {
            LogUtils.error("sendMessage error. message = null.")
            return
        }
        pendingExecutor.execute { sendMessageOrReconnect(message) }
    }

    private fun sendMessageOnWorker(message: String) {
        val ws: WebSocket?
        val status: ConnectionStatus
        // Takes the socket and status together under the lock, so both come from the same moment.
        synchronized(this) {
            ws = webSocket
            status = connectionStatus
        }
        if (ConnectionUtils.isConnected(ws, status)) {
            Log.d(TAG, "C->WSS  message: $message")
            ws?.send(message)
        } else
            messageSendListener?.onMessageFailed(message)
    }

    private fun sendMessageOrReconnect(message: String) {
        val ws: WebSocket?
        val status: ConnectionStatus
        synchronized(this) {
            ws = webSocket
            status = connectionStatus
        }
        if (ConnectionUtils.isConnected(ws, status)) {
            Log.d(TAG, "C->WSS  message: $message")
            ws?.send(message)
        } else {
            Log.e(TAG, "当前socket不在连接状态")
            checkConnect()
        }
    }

    /**
     * Holds the lock while it decides. A PING that is still unanswered after less than 3000 ms is
     * retried later; example: sent 1200 ms ago, it runs again in 1800 ms. After 3000 ms, the miss
     * raises errorCount, and no network or a fourth miss forces a reconnect. Otherwise a new PING
     * is sent and checked 3 s later.
     */
    private fun writePingFrame() {
        Log.d(TAG, "writePingFrame")
        val ws: WebSocket?
        val previousPingCount: Int
        synchronized(this) {
            ws = webSocket
            if (awaitingPong.get()) {
                Log.e(TAG, "正在等待上一个ping的pong. errorCount:${errorCount.get()}.")
                val deltaTime = System.currentTimeMillis() - lastPingTime.get()
                if (deltaTime < 3000) {
                    val delay = 3000 - deltaTime
                    Log.e(TAG, "未超时，delay:$delay,后重发")
                    val f = workExecutor.schedule(PingRunnable(), delay, TimeUnit.MILLISECONDS)
                    scheduledFutures.add(f as RunnableScheduledFuture<*>)
                    return
                }
                errorCount.incrementAndGet()
                if (!NetworkChecker.isNetworkAvailable(context)) {
                    forceReconnect()
                    return
                }
                if (errorCount.get() >= 4) {
                    forceReconnect()
                    return
                }
            }
            // The value is -1 when the previous PING was answered; otherwise it holds the old
            // count, which is used only in the log below.
            previousPingCount = if (awaitingPong.get()) sentPingCount.get() else -1
            sentPingCount.incrementAndGet()
            awaitingPong.set(true)
        }
        if (previousPingCount != -1) {
            Log.e(
                TAG, "sent ping but didn't receive pong within $pingIntervalMillis" +
                        "ms (after ${previousPingCount - 1} successful ping/pongs)"
            )
        }
        // Set just before sending, so the 3000 ms window counts from this PING.
        lastPingTime.set(System.currentTimeMillis())
        ws?.send("PING")
        Log.d(TAG, "C->WSS  PING, webSocket: $ws. sentPingCount:$sentPingCount. receivedPongCount:$receivedPongCount.")

        // 3秒后检查是否收到pong
        val f = workExecutor.schedule(PingPongCheckRunnable(), 3L, TimeUnit.SECONDS)
        scheduledFutures.add(f as RunnableScheduledFuture<*>)
    }

    /**
     * Does nothing after USER_DISCONNECT. CONNECTED gets an immediate ping check; any other status
     * gets a queued connect check, but only when login info is stored.
     */
    private fun checkConnect() {
        Log.d(TAG, "checkConnect")
        if (connectionStatus == ConnectionStatus.USER_DISCONNECT) {
            Log.e(TAG, "用户主动断开连接，不进行重连.")
        } else if (connectionStatus == ConnectionStatus.CONNECTED) {
            Log.d(TAG, "当前是连接状态，进行ping/pong检查.")
            Log.d(TAG, "executor.size: ${workExecutor.queue.size}")
            workExecutor.execute(PingRunnable())
        } else {
            if (hasLoginInfo()) {
                scheduleCheckConnect()
            } else {
                // Nothing is queued here, so connecting after a later login needs a new trigger.
                Log.e(TAG, "user error. uid:null. iKey:null.")
            }
        }
    }

    private fun hasLoginInfo(): Boolean {
        val uid = mmkv.decodeString("uid").orEmpty()
        val ikey = mmkv.decodeString("ikey").orEmpty()
        return !uid.isNullOrEmpty() && !ikey.isNullOrEmpty()
    }

    /**
     * Runs checkAndConnect on workExecutor, so receivers and network callbacks never wait for the
     * lock or the server lookup.
     */
    fun scheduleCheckConnect() {
        workExecutor.execute { checkConnectNow() }
    }

    private fun checkConnectNow() {
        checkAndConnect()
    }

    private inner class HeartbeatReceiver : BroadcastReceiver() {
        /**
         * Only reschedules the next heartbeat while in the foreground; it sends no ping itself.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d("HeartbeatReceiver", "onReceive: ${intent?.toString() ?: "null"}")
            // 重新调度下次任务
            if (!inBackground) {
                HeartBeatManager.instance.scheduleHeartbeat(this@ConnectServerClient.context)
            }
        }
    }

    inner class ScreenBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    Log.d(TAG, "ScreenBroadcastReceiver - onReceive")
                    checkConnect()
                }
                Intent.ACTION_SCREEN_ON -> {
                    Log.d(TAG, "ScreenBroadcastReceiver - onReceive")
                    checkConnect()
                }
                Intent.ACTION_USER_PRESENT -> {
                    // 用户解锁屏幕
                    Log.d(TAG, "ScreenBroadcastReceiver - onReceive")
                    checkConnect()
                }
            }
        }
    }

    /**
     * Each run sends, delays or escalates exactly one ping, following the rules in writePingFrame.
     */
    private inner class PingRunnable : Runnable {
        override fun run() {
            Log.d(TAG, "PingRunnable  run")
            writePingFrame()
        }
    }

    private inner class PingPongCheckRunnable : Runnable {
        /**
         * If the counts still differ 3 s after a PING, it queues another PingRunnable;
         * awaitingPong is still set, so that run counts an error.
         */
        override fun run() {
            Log.d(TAG, "PingPongCheckRunnable  run")
            synchronized(this) {
                Log.d(
                    // 这里的错误次数可能会记录不准确
                    TAG, "awaitingPong:$awaitingPong. sentPingCount:$sentPingCount. " +
                            "receivedPongCount:$receivedPongCount. errorCount:${errorCount.get()}."
                )
                if (sentPingCount.get() != receivedPongCount.get()) {
                    Log.e(TAG, "ping pong timeout.")
                    workExecutor.execute(PingRunnable())
                }
            }
        }
    }

    companion object {
        private const val TAG = "ConnectServerClient"
    }

}
