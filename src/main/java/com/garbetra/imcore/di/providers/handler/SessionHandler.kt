package com.garbetra.imcore.di.providers.handler

import app.session.SessionStore
import app.util.LogUtils
import com.garbetra.imcore.di.providers.group.GroupInfoManager
import com.garbetra.imcore.di.providers.iocal.dao.SessionDao
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.garbetra.imcore.di.providers.user.UserInfoManager
import com.garbetra.imcore.enums.CommandCC
import com.garbetra.imcore.enums.SessionCommand
import com.garbetra.imcore.listeners.ImChangeListener
import com.garbetra.imcore.message.MessageUtils
import com.garbetra.imcore.message.model.Message
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps session_table in step with the messages of each session and tells the listener which
 * session was created or changed.
 */
class SessionHandler(
    private val groupInfoManager: GroupInfoManager,
    private val userInfoManager: UserInfoManager,
    private val sessionDao: SessionDao,
    private val imChangeListener: ImChangeListener,
) {
    /** One session write at a time: a write reads the row, may wait for a title, then writes it back. */
    private val writing = Mutex()

    /**
     * Writes the message as the session's latest one (an older message only updates the status
     * of the one it is); a received message from someone else counts as unread when increase is
     * true. Returns true when the session row was created.
     */
    suspend fun saveSession(sid: String, message: Message<*>, increase: Boolean): Boolean = writing.withLock {
        val uid = SessionStore.instance.userId
        val old = sessionDao.querySessionBySidAndUserId(uid, sid)
        val unRead = (old?.unReadCount ?: 0) + if (increase && !message.isSelfMsg) 1 else 0
        if (old != null && old.latestMsgId != message.uuid && (old.latestMsgTime ?: 0) > message.timestamp) {
            sessionDao.update(old.copy(unReadCount = unRead))
            return@withLock false
        }
        // A group's session is the group itself, whichever side of a message (a notice comes from it) holds it.
        val oppositeId = if (message.isGroup) sid else if (message.f == uid) message.t else message.f
        val title = old?.sessionTitle ?: if (message.isGroup) {
            groupInfoManager.getGroupInfoAsync(oppositeId)?.name
        } else {
            userInfoManager.getUserInfoAsync(oppositeId)?.name
        }
        val entity = SessionEntity(
            sid = sid,
            uid = uid,
            oppositeId = oppositeId,
            mute = old?.mute ?: true,
            isGroup = message.isGroup,
            unReadCount = unRead,
            latestMessage = with(MessageUtils) { message.getDescMergeAtFromMessage() },
            latestUid = message.senderUid,
            latestMsgId = message.uuid,
            latestMsgType = message.cc,
            latestMsgTime = message.timestamp,
            latestMsgStatus = message.status,
            latestOperateTime = message.timestamp,
            sessionStatus = old?.sessionStatus ?: 0,
            isSticky = old?.isSticky ?: false,
            atUnReadCount = old?.atUnReadCount ?: 0,
            sessionTitle = title,
            sessionIconUrl = old?.sessionIconUrl,
            sessionIconLocalUri = old?.sessionIconLocalUri
        )
        sessionDao.insert(entity)
        old == null
    }

    /** saveSession, then the listener hears CREATE or UPDATE for the session. */
    suspend fun updateSession(sid: String, message: Message<*>, increase: Boolean) {
        val created = saveSession(sid, message, increase)
        notifySession(sid, if (created) SessionCommand.CREATE else SessionCommand.UPDATE)
    }

    /**
     * A sent message's status changed: its own session is updated, nothing counts as unread. A
     * forward or share goes to the relay address 1000, and its copies ("<uuid>-<n>", one a
     * target) update the targets' sessions: the relay has no session of its own.
     */
    suspend fun updateSession(message: Message<*>) {
        if (message.t == "1000") return
        updateSession(message.sid, message, false)
    }

    /** The session stays, emptied of its latest message and unread counts. */
    suspend fun clearSession(sid: String?, uid: String?) {
        if (sid.isNullOrEmpty() || uid.isNullOrEmpty()) return
        val old = sessionDao.querySessionBySidAndUserId(uid, sid) ?: return
        sessionDao.update(
            old.copy(
                unReadCount = 0, atUnReadCount = 0, latestMessage = null, latestUid = null,
                latestMsgId = null, latestMsgType = null, latestMsgStatus = null
            )
        )
        notifySession(sid, SessionCommand.UPDATE)
    }

    suspend fun addStickySession(gid: String, uid: String) {
        sessionDao.updateSessionSticky(uid, gid, true)
        notifySession(gid, SessionCommand.UPDATE)
    }

    suspend fun removeStickySession(gid: String, uid: String) {
        sessionDao.updateSessionSticky(uid, gid, false)
        notifySession(gid, SessionCommand.UPDATE)
    }

    /** A withdrawn message that is the session's latest one is shown as recalled. */
    suspend fun handleWithDrawSession(sessionId: String, uuid: String, timestamp: Long) {
        val uid = SessionStore.instance.userId
        val old = sessionDao.querySessionBySidAndUserId(uid, sessionId) ?: return
        if (old.latestMsgId != uuid) return
        LogUtils.debug("handleWithDrawSession: 会话最后一条消息被撤回")
        sessionDao.update(old.copy(latestMsgStatus = CommandCC.RECALL.code, latestOperateTime = timestamp))
        notifySession(sessionId, SessionCommand.UPDATE)
    }

    /** A message was sent into the session from outside the chat screen: it is shown as changed. */
    suspend fun sendSessionMessage(uuid: String?, sessionId: String?, masterUuid: String?) {
        if (sessionId.isNullOrEmpty()) return
        LogUtils.debug("sendSessionMessage: uuid:$uuid. master:$masterUuid.")
        notifySession(sessionId, SessionCommand.UPDATE)
    }

    private fun notifySession(sid: String, command: SessionCommand) {
        imChangeListener.onSessionStateChanged(sid, command.code)
    }
}
