/*
 * Dispatches SYSTEM messages by their code. A pull notice compares the current user's stored pull
 * time with the notified one and runs a PullRunnable with the shared MessageDispatcher. A
 * connection confirmation tells ImListenerManager the state is CONNECTED, and any other code is
 * ignored.
 */
package com.garbetra.imcore.recerviers

import com.garbetra.imcore.di.providers.handler.MessageHandler
import com.garbetra.imcore.di.providers.handler.PullRunnable
import com.garbetra.imcore.di.providers.handler.SessionHandler
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.ipc.ConnectionStatus
import com.garbetra.imcore.listeners.ImChangeListener
import com.garbetra.imcore.listeners.ImListenerManager
import com.squareup.moshi.Moshi
import app.im.dao.MessageDao2
import app.im.dao.SessionDao2
import app.session.SessionStore
import org.json.JSONObject
import org.koin.java.KoinJavaComponent.inject

/**
 * 系统类 数据改变拉取，连接状态通知
 */
class SystemReceiver(val messageDispatcher: MessageDispatcher) : ImReceiver {

    override fun getMsgType(): MsgType = MsgType.SYSTEM

    /**
     * Koin resolves each of these only on first access.
     */
    private val moshi by inject<Moshi>(Moshi::class.java)
    private val pullTimeStore by inject<MessageDao2>(MessageDao2::class.java)
    private val cacheStore by inject<SessionDao2>(SessionDao2::class.java)
    private val sessionHandler by inject<SessionHandler>(SessionHandler::class.java)
    private val messageHandler by inject<MessageHandler>(MessageHandler::class.java)
    private val imChangeListener by inject<ImChangeListener>(ImChangeListener::class.java)

    /**
     * 收到消息后进行处理，分发
     * @param json JSONObject
     */
    override suspend fun onReceiver(json: JSONObject?) {
        // A null json gives null and a missing code gives 0, so neither matches a branch.
        when (json?.optInt("code")) {
            // 拉取通知：本地拉取时间不晚于通知时间时拉取
            80007 -> {
                json?.opt("pullTime")?.let { nonNullPullTime ->
                    nonNullPullTime.toString().toLongOrNull()?.let {
                        val user = SessionStore.instance.getUserId()
                        // The result is used as the local pull time, and null means none is
                        // stored.
                        val dbPullTime = pullTimeStore.queryMessageCount(user)
                        // Equal times still pull: a stored 1000 with a notice of 1000 pulls, while
                        // a notice of 999 does not.
                        if (dbPullTime == null || dbPullTime <= it) {
                            // run() is called directly, so the pull runs on the caller before
                            // onReceiver returns.
                            PullRunnable(
                                user,
                                dbPullTime,
                                it,
                                messageDispatcher
                            ).run()
                        }
                    }
                }
            }

            // 连接确认
            80001 -> {
                ImListenerManager.instance
                    .notifyConnectionStatus(ConnectionStatus.CONNECTED)
            }
        }
    }
}
