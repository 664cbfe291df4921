package com.garbetra.imcore.di.providers.handler

import app.util.LogUtils
import com.garbetra.imcore.di.providers.group.GroupInfoManager
import com.garbetra.imcore.di.providers.iocal.dao.MessageDao
import com.garbetra.imcore.di.providers.iocal.dao.SessionDao
import com.garbetra.imcore.di.providers.user.UserInfoManager
import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.garbetra.imcore.listeners.ImChangeListener
import com.garbetra.imcore.message.ConvertUtils
import kotlinx.coroutines.CoroutineScope
import org.koin.java.KoinJavaComponent

/**
 * Chat messages pulled from history (the offline ones): each new one is stored, its session is
 * updated and counted unread, and the listeners hear of it as received.
 */
class ChatHandler(
    private val coroutineScope: CoroutineScope,
    private val groupInfoManager: GroupInfoManager,
    private val userInfoManager: UserInfoManager,
    private val messageDao: MessageDao,
    private val sessionDao: SessionDao,
    private val imChangeListener: ImChangeListener,
) {
    private val sessionHandler: SessionHandler by KoinJavaComponent.inject(SessionHandler::class.java)

    /** Messages already stored (same uuid) are skipped, so a repeated pull adds nothing. */
    suspend fun handleHistoryChatMsgs(uid: String, sid: String, messages: List<SocketMessageData>) {
        LogUtils.debug("handleHistoryChatMsgs: uid:$uid. sid:$sid. count:${messages.size}.")
        messages.sortedBy { it.timestamp ?: 0 }.forEach { data ->
            if (messageDao.queryMessageById(data.uuid) != null) return@forEach
            val entity = with(ConvertUtils) { data.toMessageEntity() } ?: return@forEach
            messageDao.insertMessage(entity)
            val message = with(ConvertUtils) { entity.toMessage() }
            sessionHandler.updateSession(message.sid, message, true)
            imChangeListener.onReceiveMessage(message.uuid, message)
        }
    }
}
