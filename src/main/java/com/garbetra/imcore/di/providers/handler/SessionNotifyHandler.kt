/*
 * Turns group, meeting, service, questionnaire and homework events into stored messages of their
 * sessions. Most handlers refresh the group through GroupInfoManager, build a NotifyMessage and
 * pass it to saveNotify, which wraps it as a message from the session to the current user. save
 * then skips uuids already stored, inserts the row, updates the session through SessionHandler and
 * announces the notice to ImChangeListener. Some handlers also tell the listener of kicks, leaves
 * or group updates after saving. The send methods store the user's own group changes locally
 * through the same handlers.
 */
package com.garbetra.imcore.di.providers.handler

import app.session.SessionStore
import app.util.LogUtils
import com.garbetra.imcore.di.providers.group.GroupInfoManager
import com.garbetra.imcore.di.providers.iocal.dao.MessageDao
import com.garbetra.imcore.di.providers.iocal.dao.SessionDao
import com.garbetra.imcore.di.providers.user.UserInfoManager
import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.MessageStatus
import com.garbetra.imcore.enums.NotifyCC
import com.garbetra.imcore.listeners.ImChangeListener
import com.garbetra.imcore.message.ConvertUtils
import com.garbetra.imcore.message.model.IMessageContent
import com.garbetra.imcore.message.model.Message
import com.garbetra.imcore.message.model.NotifyMessage
import com.garbetra.imcore.message.model.ServiceMessage
import com.squareup.moshi.Moshi
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * Group, meeting, class and service notices: each is stored as a message of its session, the
 * session is updated, and the listeners hear of the new notice and of the group change.
 */
class SessionNotifyHandler(
    private val sessionDao: SessionDao,
    private val messageDao: MessageDao,
    private val groupInfoManager: GroupInfoManager,
    private val userInfoManager: UserInfoManager,
    private val moshi: Moshi,
    internal val imChangeListener: ImChangeListener,
) {
    private val sessionHandler: SessionHandler by KoinJavaComponent.inject(SessionHandler::class.java)

    suspend fun handleCreateGroup(
        sessionKey: String?, optVal: String?, timestamp: Long, uuid: String, isPush: Boolean, needSilent: Boolean
    ) {
        // Without a session key nothing is refreshed or stored.
        sessionKey ?: return
        groupInfoManager.updateGroupInfo(sessionKey)
        // optVal serves both as the notice text, which is empty when optVal is null, and as its
        // inviter.
        saveNotify(sessionKey, uuid, timestamp, NotifyMessage.create(sessionKey, optVal ?: "", "createGroup", inviter = optVal))
    }

    suspend fun handleKickoutGroup(
        sessionId: String, uidList: List<String>?, uuid: String, timestamp: Long, operator: String?, isPush: Boolean
    ) {
        groupInfoManager.updateGroupInfo(sessionId)
        saveNotify(sessionId, uuid, timestamp, NotifyMessage.create(sessionId, "", "kickoutGroupWithOperator", uidList, operator))
        // The listeners hear of the kick before the general group update, and only after the
        // notice is saved.
        imChangeListener.onKickSession(sessionId, uidList)
        imChangeListener.onGroupUpdate(sessionId)
    }

    suspend fun handleJoinGroup(
        optType: String, sessionId: String, uuid: String, timestamp: Long, uidList: List<String>?, inviter: String?, isPush: Boolean
    ) {
        groupInfoManager.updateGroupInfo(sessionId)
        saveNotify(sessionId, uuid, timestamp, NotifyMessage.create(sessionId, "", optType, uidList, inviter))
        imChangeListener.onGroupUpdate(sessionId)
    }

    suspend fun handleLeaveGroup(
        optType: String, sessionKey: String, uuid: String, timestamp: Long, uidList: List<String>?, isPush: Boolean
    ) {
        groupInfoManager.updateGroupInfo(sessionKey)
        saveNotify(sessionKey, uuid, timestamp, NotifyMessage.create(sessionKey, "", optType, uidList))
        // A leave tells the listener of the leaving members but, unlike join and kick, sends no
        // group update.
        imChangeListener.onLeaveSession(sessionKey, uidList)
    }

    suspend fun handleDissolveGroup(optType: String, sessionId: String, uuid: String, timestamp: Long) {
        // No group refresh here: the notice carries a fixed text, and the session is then handed
        // to notifyDisbandSession.
        saveNotify(sessionId, uuid, timestamp, NotifyMessage.create(sessionId, "群聊已解散", optType))
        notifyDisbandSession(sessionId)
    }

    suspend fun handleGroupInfoChange(opt: String, sessionId: String, uuid: String?, timestamp: Long, operator: String) {
        groupInfoManager.updateGroupInfo(sessionId)
        // Without a uuid no notice is stored, but the group is still refreshed and announced.
        if (uuid != null) {
            saveNotify(sessionId, uuid, timestamp, NotifyMessage.create(sessionId, "", opt, inviter = operator))
        }
        imChangeListener.onGroupUpdate(sessionId)
    }

    suspend fun handleOperatorChange(opt: String, sessionId: String, uidList: List<String>) {
        LogUtils.debug("handleOperatorChange: $opt $sessionId $uidList")
        // Only refreshes and announces; opt and uidList are just logged, and no notice is stored.
        groupInfoManager.updateGroupInfo(sessionId)
        imChangeListener.onGroupUpdate(sessionId)
    }

    suspend fun handleMeetingNotify(
        uuid: String, meetingId: String, name: String, initiator: String, sessionKey: String, optType: String, timestamp: Long?
    ) {
        // The notice is built around meetingId but stored in sessionKey's session; a null
        // timestamp becomes the current time.
        saveNotify(sessionKey, uuid, timestamp ?: System.currentTimeMillis(), NotifyMessage.create(meetingId, name, optType, inviter = initiator))
    }

    /** A service notice: optVal holds the ServiceMessage fields under their own names. */
    suspend fun handleAppMsgRemind(opt: String, uuid: String, t: String?, timestamp: Long?, link: JSONObject?) {
        link ?: return
        // opt is written into the caller's link object before parsing; if parsing yields null,
        // nothing is stored.
        val service = moshi.adapter(ServiceMessage::class.java).fromJson(link.apply { put("opt", opt) }.toString()) ?: return
        // Stored under the channel's own type, the one the session list and the stored-message reader look for.
        save(Message(uuid = uuid, f = service.appId, t = t ?: SessionStore.instance.userId, cc = NotifyCC.SERVICE_CHANNEL.value,
            timestamp = timestamp ?: System.currentTimeMillis(), status = MessageStatus.SERVER_SIGN.status, messageContent = service))
    }

    /**
     * The socket message is stored as it converts, through the same dedup and announce path as the
     * notices.
     */
    suspend fun handleQuestionnaireRemind(message: SocketMessageData, opt: String?) = saveSocketMessage(message)

    suspend fun handleHomeworkRemind(message: SocketMessageData, opt: String?) = saveSocketMessage(message)

    /** The notice of a group the user changed: stored locally as if the server had sent it. */
    suspend fun sendGroupNotify(opt: String, sessionId: String?, uuid: String, timestamp: Long) {
        sessionId ?: return
        // Any opt other than dissolveGroup is treated as a group info change, with the current
        // user as operator.
        if (opt == "dissolveGroup") handleDissolveGroup(opt, sessionId, uuid, timestamp)
        else handleGroupInfoChange(opt, sessionId, uuid, timestamp, SessionStore.instance.userId)
    }

    /** The member's own leave (or other member notice) of each session, stored locally. */
    suspend fun sendMemberNotify(opt: String, uid: String?, uuid: String, timestamp: Long, sessionIds: List<String?>, isPush: Boolean) {
        uid ?: return
        // Null ids are dropped first, then each session after the first gets a suffixed uuid. For
        // example, uuid abc with [s1, null, s2] gives abc for s1 and abc-1 for s2. Without the
        // suffix, save would find abc already stored and drop the notice for s2.
        sessionIds.filterNotNull().forEachIndexed { i, sid ->
            handleLeaveGroup(opt, sid, if (i == 0) uuid else "$uuid-$i", timestamp, listOf(uid), isPush)
        }
    }

    /** Every message of the homework is deleted, and the listeners hear of each. */
    suspend fun deleteHomework(homeworkId: String) {
        // Each message row is deleted and then announced with state 6, using the message converted
        // from the entity read before the deletion.
        messageDao.getHomeworkMessages(homeworkId).forEach { entity ->
            messageDao.deleteMessageById(entity.messageId)
            val message = with(ConvertUtils) { entity.toMessage() }
            imChangeListener.onMessageStateUpdate(entity.messageId, 6, message)
        }
    }

    private suspend fun saveSocketMessage(socketMessage: SocketMessageData) {
        // A message that does not convert is dropped silently.
        val message = with(ConvertUtils) { socketMessage.toMessage() } ?: return
        save(message)
    }

    private suspend fun saveNotify(sid: String, uuid: String, timestamp: Long, notify: NotifyMessage) {
        // Notices go from the session to the current user as NOTIFY with SERVER_SIGN status, the
        // same form as messages the server delivers.
        save(Message(uuid = uuid, f = sid, t = SessionStore.instance.userId, cc = CC.NOTIFY.value, timestamp = timestamp,
            status = MessageStatus.SERVER_SIGN.status, messageContent = notify))
    }

    /** A notice that is stored already (same uuid) is not stored or announced again. */
    private suspend fun <T : IMessageContent> save(message: Message<T>) {
        if (messageDao.queryMessageById(message.uuid) != null) return
        messageDao.insertMessage(with(ConvertUtils) { message.toDBBean() })
        sessionHandler.updateSession(message.sid, message, true)
        imChangeListener.onCreateNotifyMessage(message.uuid, message, false)
    }
}
