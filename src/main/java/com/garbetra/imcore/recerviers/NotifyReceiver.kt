/*
 * Routes NOTIFY socket messages to the collaborators that act on them. onReceive takes
 * already-parsed SocketMessageData and flags it as a push (isPush true), while onReceiver converts
 * a raw JSONObject through ConvertUtils and flags it false. Both feed dispatch, which matches
 * message.cc against NotifyCC values and hands the message to a per-category handler. Each handler
 * reads the "opt", "optObj" and "optVal" fields of message.extra and forwards the result to
 * UserNotifyHandler, SessionNotifyHandler, MessageHandler or ImChangeListener. Moment and schedule
 * work is launched on the injected scope and course-group changes are posted to the main handler,
 * so those effects finish after dispatch returns.
 */
package com.garbetra.imcore.recerviers

import android.util.Log
import app.session.SessionStore
import chat.event.CourseGroupListener
import chat.event.ScheduleMessageListener
import com.garbetra.imcore.common.ExecutorFactory
import com.garbetra.imcore.di.providers.handler.MessageHandler
import com.garbetra.imcore.di.providers.handler.SessionNotifyHandler
import com.garbetra.imcore.di.providers.handler.UserNotifyHandler
import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.enums.NotifyCC
import com.garbetra.imcore.listeners.ImChangeListener
import com.garbetra.imcore.message.ConvertUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.java.KoinJavaComponent.inject

class NotifyReceiver : ImReceiver {

    /**
     * Koin's inject is lazy, so every dependency here is resolved on first use rather than at
     * construction. This scope is used only for fire-and-forget launches.
     */
    private val scope: CoroutineScope by inject(CoroutineScope::class.java)
    private val userNotifyHandler: UserNotifyHandler by inject(UserNotifyHandler::class.java)
    private val sessionNotifyHandler: SessionNotifyHandler by inject(SessionNotifyHandler::class.java)
    private val moshi: Moshi by inject(Moshi::class.java)
    private val imChangeListener: ImChangeListener  by inject(ImChangeListener::class.java)
    private val messageHandler: MessageHandler  by inject(MessageHandler::class.java)
    /**
     * Read from SessionStore on every access and never cached. The profile handlers pass it as the
     * avatar bucket name.
     */
    private val currentUserId: String
        get() = SessionStore.instance.sessionKey

    override fun getMsgType(): MsgType = MsgType.NOTIFY

    private fun notifyCourseGroupListChange() {
        // Every entry in friendEventListeners is cast to CourseGroupListener; an entry of
        // another type throws ClassCastException.
        imChangeListener.friendEventListeners.forEach {
            (it as CourseGroupListener).onCourseGroupChanged()
        }
    }

    /**
     * Handles three opt values and ignores any other. Each branch drops the message without an
     * update when optObj, the target uid, is null or empty.
     */
    private suspend fun handleUserProfileChange(message: SocketMessageData, isPush: Boolean) {
        val opt = message.extra?.opt("opt")
        if (opt == "userNameAndImgChange") {
            val uid = message.extra?.opt("optObj")?.toString()
            // optVal 格式为 name|imgUrl
            val optVal = message.extra?.opt("optVal")?.toString()
            // For example, optVal "n1|img.png" gives name "n1" and imgUrl "img.png". An optVal of
            // "n1" alone gives imgUrl null.
            val optVals = optVal?.split("|")
            val name = optVals?.firstOrNull()
            val imgUrl = optVals?.getOrNull(1)
            // The current user id is attached only when a second "|" segment exists, so a
            // name-only value passes myUid as null.
            val myUid = optVals?.getOrNull(1)?.let {
                currentUserId
            }
            if (uid.isNullOrEmpty()) {
                return
            }
            userNotifyHandler.updateUserInfo(uid, name, myUid, imgUrl)
        }else if (opt == "headImgChange") {
            val uid = message.extra?.opt("optObj")?.toString()
            val optVal = message.extra?.opt("optVal")?.toString()
            // Here myUid is the current user id whenever optVal is present. It is passed as the
            // avatar bucket, with optVal as the object key.
            val myUid = optVal?.let {
                currentUserId
            }
            if (uid.isNullOrEmpty()) {
                return
            }
            userNotifyHandler.updateUserInfo(uid, avatarBucketName = myUid, avatarObjectKey = optVal)
        }else if (opt == "userNameChange") {
            val uid = message.extra?.opt("optObj")?.toString()
            val optVal = message.extra?.opt("optVal")?.toString()
            if (uid.isNullOrEmpty()) {
                return
            }
            // Only the name argument is given, so a missing optVal reaches updateUserInfo as a
            // null name.
            userNotifyHandler.updateUserInfo(uid, optVal)
        }
    }

    /**
     * Entry point for messages already parsed elsewhere, marked as a push.
     */
    suspend fun onReceive(message: SocketMessageData) {
        dispatch(message, true)
    }

    /**
     * A null message, or one that ConvertUtils fails to convert, is dropped after its stack trace
     * is printed. Nothing is dispatched in either case.
     */
    override suspend fun onReceiver(message: JSONObject?) {
        var socketMessageData: SocketMessageData? = null
        if (message != null) {
            try {
                socketMessageData = with(ConvertUtils) { message.toSocketMessageData() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (socketMessageData == null) return
        dispatch(socketMessageData, false)
    }

    /**
     * Removes "timestamp" before hashing, so two deliveries of the same notification that differ
     * only in timestamp produce the same value. The group handlers build an identical
     * "notify-session-" uuid from it. If originString is not a JSON object, the constructor throws
     * JSONException, which propagates to the caller.
     */
    private fun stableHash(message: SocketMessageData): Int {
        val root = JSONObject(message.originString)
        root.remove("timestamp")
        return root.toString().hashCode()
    }

    private suspend fun handleClassKitNotify(message: SocketMessageData) {
        // optString returns "" for a missing key, so opt is null only when extra is null. Only the
        // two remind values reach sessionNotifyHandler.
        val opt = message.extra?.optString("opt")
        if (opt == "questionnaireRemind") {
            sessionNotifyHandler.handleQuestionnaireRemind(message, opt)
        }else if (opt == "homeworkRemind") {
            sessionNotifyHandler.handleHomeworkRemind(message, opt)
        }
    }

    /**
     * 处理直播事件
     * */
    private fun handleOptionNotify(message: SocketMessageData) {
        val extraValue = message.extra ?: return
        // optJSONObject returns null when optVal is missing or not an object. In that case
        // extraOpt.toString() passes the literal text "null" to dispatchLiveEvent.
        val extraOpt = extraValue.optJSONObject("optVal")
        val extraType = extraValue.opt("opt") ?: return
        imChangeListener.dispatchLiveEvent(extraType.toString(), extraOpt.toString())
    }

    private suspend fun handleMeetingNotify(message: SocketMessageData) {
        val extraValue = message.extra ?: return
        val extraOpt = extraValue.optJSONObject("optVal") ?: return
        val extraType = extraValue.opt("opt")?.toString() ?: return
        val meetingId = extraOpt.opt("meetingId")?.toString() ?: return
        // The meeting event reaches listeners as soon as opt and meetingId exist. The checks that
        // follow only gate the sessionNotifyHandler call.
        imChangeListener.dispatchMeetingEvent(extraType, meetingId)

        // A message lacking name or initiator, or with an empty optObj, stops here after the
        // listener dispatch above.
        val name = extraOpt.opt("name")?.toString() ?: return
        val initiator = extraOpt.opt("initiator")?.toString() ?: return
        val sessionKey = extraValue.opt("optObj")?.toString()
        if (sessionKey.isNullOrEmpty()) return
        sessionNotifyHandler.handleMeetingNotify(
            uuid = message.uuid,
            meetingId = meetingId,
            name = name,
            initiator = initiator,
            sessionKey = sessionKey,
            optType = extraType,
            timestamp = message.timestamp
        )
    }

    private fun handleNewMomentNotify(message: SocketMessageData) {
        // The launch returns at once. The red-point event fires only when
        // handleReceiveEmptyMessage yields a non-null message. A missing opt or optVal becomes the
        // string "null".
        scope.launch {
            val msg = messageHandler.handleReceiveEmptyMessage(message)
            if (msg != null) {
                imChangeListener.handleRedPointEvent(
                    message.extra?.opt("opt").toString(),
                    message.extra?.opt("optVal").toString()
                )
            }
        }
    }

    private fun handleNewServiceNotify(message: SocketMessageData) {
        // Unlike the moment handler, this runs synchronously and does not first pass the message
        // through messageHandler.
        imChangeListener.handleRedPointEvent(
            message.extra?.opt("opt").toString(),
            message.extra?.opt("optVal").toString()
        )
    }

    private fun handleScheduleMessageNotify(message: SocketMessageData) {
        val opt = message.extra?.optString("opt")
        // optString never returns null, so this return is taken only when extra is null. A missing
        // optVal arrives as "".
        val optVal = message.extra?.optString("optVal") ?: return
        scope.launch {
            Log.d("NotifyReceiver", "onReceiveScheduleMessageNotify: $opt ， $optVal, lisener: ${imChangeListener.scheduleListeners.size}")
            val msg = messageHandler.handleReceiveEmptyMessage(message)
            // Listeners are told only after handleReceiveEmptyMessage returns a message. Every
            // scheduleListeners entry is cast to ScheduleMessageListener, and an opt outside the
            // five cases below is ignored.
            if (msg != null && opt != null) {
                when (opt) {
                    "scheduleCancel" -> {
                        imChangeListener.scheduleListeners.forEach {
                            (it as ScheduleMessageListener).onScheduleRemoved(optVal)
                        }
                    }
                    "scheduleRemind" -> {
                        imChangeListener.scheduleListeners.forEach {
                            (it as ScheduleMessageListener).onScheduleRemind(optVal)
                        }
                    }
                    "scheduleAdd" -> {
                        imChangeListener.scheduleListeners.forEach {
                            (it as ScheduleMessageListener).onScheduleAdded(optVal)
                        }
                    }
                    "scheduleUpdate" -> {
                        imChangeListener.scheduleListeners.forEach {
                            (it as ScheduleMessageListener).onScheduleUpdated(optVal)
                        }
                    }
                    "scheduleReply" -> {
                        // The "scheduleReply" opt is delivered through onScheduleReplay.
                        imChangeListener.scheduleListeners.forEach {
                            (it as ScheduleMessageListener).onScheduleReplay(optVal)
                        }
                    }
                }
            }
        }
    }

    private suspend fun dispatch(message: SocketMessageData, isPush: Boolean) {
        // A cc value that matches none of the branches is ignored without logging.
        when (message.cc) {
            // 用户信息变更
            NotifyCC.USER_PROFILE_CHANGE.value -> {
                handleUserProfileChange(message, isPush)
            }
            // 群组操作通知
            NotifyCC.SESSION_OPERATION_CHANGE.value -> {
                // 根据不同的opt处理
                handleGroupNotify(message, isPush)
            }
            // 通讯录更新
            // 部门的增删
            // 人员的增删
            NotifyCC.ORGANIZATIONAL_PERSON_OPERATION_CHANGE.value -> {
                handleOrganizationNotify(message, isPush)
            }
            // 告警通知
            NotifyCC.ALARM_NOTIFICATION.value -> {
                // 根据 opt 选择，当前只处理 aiAlarmNotification
                handleAiAlarmNotify(message, isPush)
            }
            // 外部联系人变更
            NotifyCC.EXTERNAL_CONTACTS_OPERATION_CHANGE.value -> {
                handleOutsideContactorNotify(message, isPush)
            }
            NotifyCC.SERVICE_CHANNEL.value -> {
                // opt: appMsgRemindNotification
                handleAppMsgRemindNotify(message, isPush)
            }
            NotifyCC.AI_CHANNEL.value -> {
                // Only "removeAI" is acted on. The session id comes from optVal.id, and nothing
                // happens when optVal or its id is missing.
                val opt = message.extra?.opt("opt")
                // 删除一个 AI
                if (opt == "removeAI") {
                    val extra = message.extra?.optJSONObject("optVal")
                    val sessionId = extra?.opt("id")?.toString()
                    if (sessionId != null) {
                        imChangeListener.onRemoveAi(sessionId)
                    }
                }
            }
            NotifyCC.MEETING_NOTIFICATION.value -> {
                handleMeetingNotify(message)
            }
            NotifyCC.LIVEING_CHANNEL.value -> {
                handleOptionNotify(message)
            }
            
            NotifyCC.NEW_MOMENT.value -> {
                handleNewMomentNotify(message)
            }
            
            NotifyCC.NEW_SERVICE.value -> {
                handleNewServiceNotify(message)
            }
            
            NotifyCC.SCHEDULE_MESSAGE.value -> {
                handleScheduleMessageNotify(message)
            }

            NotifyCC.CLASSKITNotify.value -> {
                handleClassKitNotify(message)
            }
        }
    }

    private fun handleAiAlarmNotify(message: SocketMessageData, isPush: Boolean) {
        val optValue = message.extra?.opt("opt")
        if (optValue == "aiAlarmNotification") {
        }
    }

    private fun handleOutsideContactorNotify(message: SocketMessageData, isPush: Boolean) {
        // The event code is 0 for an add and 1 for a delete. outsideUid is passed even when null.
        val outsideUid = message.extra?.opt("optObj")?.toString()
        val optValue = message.extra?.opt("opt")
        if (optValue == "outsideContactorAdd") {
            imChangeListener.onOutsideContactEvent(0, outsideUid)
        } else if (optValue == "outsideContactorDel") {
            imChangeListener.onOutsideContactEvent(1, outsideUid)
        }
    }

    private suspend fun handleOrganizationNotify(message: SocketMessageData, isPush: Boolean) {
        val optValue = message.extra?.opt("opt")
        if (optValue == "deptAdd") {

        } else if (optValue == "deptDel") {

        } else if (optValue == "personAdd") {

        } else if (optValue == "personDel") {

        }
    }

    private suspend fun handleAppMsgRemindNotify(message: SocketMessageData, isPush: Boolean) {
        val extra = message.extra ?: return
        // optValue is checked to be "appMsgRemindNotification" before use, so its toString() here
        // is that same text.
        val optValue = extra.opt("opt")
        if (optValue == "appMsgRemindNotification") {
            // 服务通知
            val link = extra.optJSONObject("optVal")
            sessionNotifyHandler.handleAppMsgRemind(
                optValue.toString(),
                message.uuid,
                message.t,
                message.timestamp,
                link
            )
        }
    }

    /**
     * The uuid source differs per opt. Operator and join/kick/create branches hash
     * message.toString(), leave and dissolve use stableHash, and groupInfoChange uses
     * message.uuid. A missing timestamp falls back to the current time.
     */
    private suspend fun handleGroupNotify(message: SocketMessageData, isPush: Boolean) {
        val extra = message.extra ?: return
        val optValue = extra.opt("opt")
        when (optValue) {
            "addOperator", "removeOperator" -> {
                val sessionId = extra.opt("optObj")?.toString() ?: return
                val jsonObj = extra.optJSONObject("optVal")
                // opt("uidList") is a JSONArray whose toString() is JSON text that Moshi parses
                // back into strings. For example, ["u1","u2"] becomes listOf("u1","u2"). A missing
                // list becomes an empty list.
                val uidList = jsonObj?.opt("uidList")?.toString()?.let {
                    moshi.adapter<List<String>>(
                        Types.newParameterizedType(
                            List::class.java,
                            String::class.java
                        )
                    ).fromJson(it)
                } ?: emptyList()
                sessionNotifyHandler.handleOperatorChange(optValue.toString(), sessionId, uidList)
            }
            "createGroup" -> {
                val timestamp = message.timestamp ?: System.currentTimeMillis()
                val sessionKey = extra.opt("optObj")?.toString()
                val optVal = extra.opt("optVal")?.toString()
                // optBoolean yields false when needSilent is absent.
                val needSilent = extra.optBoolean("needSilent")
                sessionNotifyHandler.handleCreateGroup(
                    sessionKey = sessionKey,
                    optVal = optVal, timestamp = timestamp,
                    uuid = "notify-session-" + message.toString().hashCode(),
                    isPush = isPush,
                    needSilent = needSilent
                )
            }
            "kickoutGroup", "joinGroup" -> {
            }
            "kickoutGroupWithOperator" -> {
                // optVal => uidList: 被移除的成员 uid
                // optVal => operator: 操作者 uid
                val timestamp = message.timestamp ?: System.currentTimeMillis()
                val sessionId = extra.opt("optObj")?.toString() ?: return
                val optVal = extra.optJSONObject("optVal")
                // There is no empty-list fallback in this branch, so a missing uidList reaches
                // handleKickoutGroup as null.
                val uidList = optVal?.opt("uidList")?.toString()?.let {
                    moshi.adapter<List<String>>(
                        Types.newParameterizedType(
                            List::class.java,
                            String::class.java
                        )
                    ).fromJson(it)
                }
                val operator = optVal?.opt("operator")?.toString()
                sessionNotifyHandler.handleKickoutGroup(
                    sessionId, uidList,
                    "notify-session-" + message.toString().hashCode(),
                    timestamp, operator,
                    isPush = isPush
                )
            }
            "joinGroupWithInviter" -> {
                // 群成员增加
                // optVal => uidList: 新的群成员 uid
                // optVal => inviter: 邀请者 uid
                val timestamp = message.timestamp ?: System.currentTimeMillis()
                val sessionId = extra.opt("optObj")?.toString() ?: return
                val optVal = extra.optJSONObject("optVal")
                // As with kickout, a missing uidList stays null rather than becoming an empty
                // list.
                val uidList = optVal?.opt("uidList")?.toString()?.let {
                    moshi.adapter<List<String>>(
                        Types.newParameterizedType(
                            List::class.java,
                            String::class.java
                        )
                    ).fromJson(it)
                }
                val inviter = optVal?.opt("inviter")?.toString()
                sessionNotifyHandler.handleJoinGroup(
                    optType = "joinGroupWithInviter",
                    sessionId, "notify-session-" + message.toString().hashCode(),
                    timestamp, uidList, inviter,
                    isPush = isPush
                )
            }
            "leaveGroup" -> {
                // optVal 为离开群聊的成员 uid 数组
                val timestamp = message.timestamp ?: System.currentTimeMillis()
                val sessionKey = extra.opt("optObj")?.toString() ?: return
                // optVal must be a JSON array here. Any other shape gives a null member list.
                val optVal = extra.optJSONArray("optVal")?.toString()?.let {
                    moshi.adapter<List<String>>(
                        Types.newParameterizedType(
                            List::class.java,
                            String::class.java
                        )
                    ).fromJson(it)
                }
                sessionNotifyHandler.handleLeaveGroup(
                    "leaveGroup",
                    sessionKey, "notify-session-" + stableHash(message), timestamp,
                    optVal,
                    isPush = isPush
                )
            }
            "dissolveGroup" -> {
                // 群主主动解散群聊
                val timestamp = message.timestamp ?: System.currentTimeMillis()
                val sessionId = extra.opt("optObj")?.toString() ?: return
                sessionNotifyHandler.handleDissolveGroup(
                    "dissolveGroup",
                    sessionId, "notify-session-" + stableHash(message), timestamp
                )
            }

            "groupHeadImgChange", "groupNameChangeWithOperator" -> {
                // optVal => operator: 操作者 uid
                val timestamp = message.timestamp ?: System.currentTimeMillis()
                val sessionId = extra.opt("optObj")?.toString() ?: return
                val operator =
                    extra.getJSONObject("optVal").optString("operator")
                sessionNotifyHandler.handleGroupInfoChange(
                    optValue.toString(), sessionId, message.uuid, timestamp,
                    operator = operator
                )
            }
            "courseGroupListChange" -> {
                // Posted to the main looper, so course-group listeners run on the main thread
                // after this suspend call has returned.
                ExecutorFactory.instance.mainHandler.post {
                    notifyCourseGroupListChange()
                }
            }
        }
    }
}
