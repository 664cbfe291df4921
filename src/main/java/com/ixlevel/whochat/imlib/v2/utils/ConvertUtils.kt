/*
 * Converts incoming socket message data into MessageRecord objects, either directly for chat
 * content or as notice records built for group membership and group profile changes.
 * toMessageEntity is the entry point: it branches on message type and content code, sends chat
 * content to toMessage, and sends session-operation notices to one of the obtainMessageBy helpers,
 * chosen by the opt string in the socket extra. Each helper pulls the group id, timestamp and user
 * ids out of nested JSON and looks up display names through the user and group providers. It then
 * builds a readable sentence and wraps it, with the raw fields, in an extra JSON object.
 * Unrecognized combinations yield null.
 */
package com.ixlevel.whochat.imlib.v2.utils

import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.enums.NotifyCC
import com.garbetra.imcore.message.MessageUtils
import com.garbetra.imcore.message.SessionUtils
import com.squareup.moshi.Moshi
import com.ixlevel.whochat.imlib.v2.app.user.GroupInfoProvider
import com.ixlevel.whochat.imlib.v2.app.user.UserInfoProvider
import im.model.MessageRecord
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import imstate.ImStateManager
import com.squareup.moshi.Types
import util.KeyGenerator

object ConvertUtils {
    /**
     * Resolved from Koin lazily, so Moshi is looked up only when a uid list first needs parsing;
     * the getter below unwraps it on each access.
     */
    private val moshiLazy = KoinJavaComponent.inject<Moshi>(Moshi::class.java)
    private val moshi: Moshi get() = moshiLazy.value

    /**
     * Looks up each uid's display name and joins the names with an ideographic comma. Uids without
     * user info or a name are dropped, and a null or empty list gives an empty string, e.g. [u1,
     * u2, u3] with u2 unknown gives "name1、name3".
     */
    suspend fun ids2DefaultName(uidList: List<String>?): String {
        return uidList?.mapNotNull {
            UserInfoProvider.getUserInfoAsync(it)?.showName
        }?.joinToString("、") ?: ""
    }

    suspend fun obtainMessageByCreateGroup(
        data: JSONObject,
        cc: NotifyCC = NotifyCC.SESSION_OPERATION_CHANGE,
        opt: String = "createGroup",
    ): MessageRecord? {
        // Each of the three required fields ends the method with null when absent; timestamp must
        // parse as a Long, so a non-numeric value such as "abc" also yields null.
        val extra = data.optJSONObject("extra") ?: return null
        val timestamp = data.opt("timestamp")?.toString()?.toLongOrNull() ?: return null
        val gid = extra.opt("optObj")?.toString() ?: return null
        val handlerId = extra.opt("optVal")?.toString()
        // A uuid supplied in the payload wins; otherwise the key generated from opt, group id and
        // handler id is used behind the notify-session- prefix.
        val uuid = data.opt("uuid")?.toString()
            ?: "notify-session-${KeyGenerator.generateKey(opt, gid, handlerId)}"
        // Only the handler becomes the name list, so the sentence names just the creator; without
        // optVal the list is null and the name part is empty, leaving a leading blank.
        val uidList = handlerId?.let { arrayListOf(it) }
        val showName = "${ids2DefaultName(uidList)} 创建了群组"

        // Any exception while building the extra object or the record is swallowed and turns into
        // a null result.
        return runCatching {
            val extraMap = JSONObject().apply {
                put("content", showName)
                put("opt", opt)
                put("gid", gid)
                put("uidList", uidList)
            }
            // The group id fills several positional arguments, and the current user id is passed
            // as the last one.
            MessageRecord(
                uuid,
                gid,
                true,
                gid,
                gid,
                MsgType.NOTIFY.value,
                cc.value,
                opt,
                2,
                showName,
                null,
                false,
                null,
                null,
                0,
                timestamp,
                null,
                extraMap,
                ImStateManager.getCurrentUserId(),
            )
        }.getOrNull()
    }

    suspend fun obtainMessageByGroupHeadOrImgChange(
        data: JSONObject,
        cc: NotifyCC = NotifyCC.SESSION_OPERATION_CHANGE,
        opt: String = "groupHeadImgChange",
    ): MessageRecord? {
        val extra = data.optJSONObject("extra") ?: return null
        val timestamp = data.opt("timestamp")?.toString()?.toLongOrNull() ?: return null
        val gid = extra.opt("optObj")?.toString() ?: return null
        // optVal must be a JSON object here: getJSONObject throws when it is missing or of another
        // type, and the throw happens outside runCatching, so it reaches the caller.
        val opVal = extra.getJSONObject("optVal")
        val inviter = opVal.opt("operator")?.toString()
        // Unlike the create and leave helpers, the timestamp is among the fallback key inputs,
        // together with the operator.
        val uuid = data.opt("uuid")?.toString()
            ?: "notify-session-${KeyGenerator.generateKey(opt, gid, "$timestamp", inviter)}"

        val userInfo = inviter?.let { UserInfoProvider.getUserInfoAsync(it) }
        // Only opt "groupHeadImgChange" selects the avatar wording; every other opt, including
        // "groupNameChangeWithOperator" passed by toMessageEntity, selects the name-change
        // wording. An unknown operator leaves an empty name before the space.
        val showName = "${userInfo?.showName ?: ""} ${if (opt == "groupHeadImgChange") "修改了群头像" else "修改了群名称"}"

        return runCatching {
            val extraMap = JSONObject().apply {
                put("content", showName)
                put("opt", opt)
                put("gid", gid)
                put("inviter", inviter)
            }
            MessageRecord(
                uuid,
                gid,
                true,
                gid,
                gid,
                MsgType.NOTIFY.value,
                cc.value,
                opt,
                2,
                showName,
                null,
                false,
                null,
                null,
                0,
                timestamp,
                null,
                extraMap,
                ImStateManager.getCurrentUserId(),
            )
        }.getOrNull()
    }

    suspend fun obtainMessageByJoinGroup(
        data: JSONObject,
        cc: NotifyCC = NotifyCC.SESSION_OPERATION_CHANGE,
        opt: String = "joinGroupWithInviter",
    ): MessageRecord? {
        val extra = data.optJSONObject("extra") ?: return null
        val timestamp = data.opt("timestamp")?.toString()?.toLongOrNull() ?: return null
        val gid = extra.opt("optObj")?.toString() ?: return null
        val opVal = extra.optJSONObject("optVal")
        val inviter = opVal?.opt("inviter")?.toString()
        // The uidList value is serialized back to JSON text and parsed with Moshi as a list of
        // strings; a missing optVal or uidList leaves it null.
        val uidList: List<String>? = opVal?.opt("uidList")?.toString()?.let {
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).fromJson(it)
        }
        val uuid = data.opt("uuid")?.toString()
            ?: "notify-session-${KeyGenerator.generateKey(opt, gid, inviter, uidList?.joinToString("、"))}"
        val userInfo = inviter?.let { UserInfoProvider.getUserInfoAsync(it) }
        // An inviter with a non-empty name gives the inviter-style sentence, whose invitee names
        // come from SessionUtils rather than the local helper; otherwise only the joined users are
        // named, e.g. no inviter and [u1] gives "name1 加入了群组".
        val showName = if (!userInfo?.showName.isNullOrEmpty())
            "${userInfo?.showName}邀请${SessionUtils.ids2DefaultName(uidList)}加入了群组"
        else "${ids2DefaultName(uidList)} 加入了群组"

        return runCatching {
            val extraMap = JSONObject().apply {
                put("content", showName)
                put("opt", opt)
                put("gid", gid)
                put("uidList", uidList)
                put("inviter", inviter)
            }
            MessageRecord(
                uuid,
                gid,
                true,
                gid,
                gid,
                MsgType.NOTIFY.value,
                cc.value,
                opt,
                2,
                showName,
                null,
                false,
                null,
                null,
                0,
                timestamp,
                null,
                extraMap,
                ImStateManager.getCurrentUserId(),
            )
        }.getOrNull()
    }

    suspend fun obtainMessageByKickoutGroup(
        data: JSONObject,
        cc: NotifyCC = NotifyCC.SESSION_OPERATION_CHANGE,
        opt: String = "kickoutGroupWithOperator",
    ): MessageRecord? {
        val extra = data.optJSONObject("extra") ?: return null
        val timestamp = data.opt("timestamp")?.toString()?.toLongOrNull() ?: return null
        val gid = extra.opt("optObj")?.toString() ?: return null
        val opVal = extra.optJSONObject("optVal")
        val uidList: List<String>? = opVal?.opt("uidList")?.toString()?.let {
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).fromJson(it)
        }
        // The operator is read from the operator key but kept as inviter, both in the fallback key
        // and under the inviter key of the extra object.
        val inviter = opVal?.opt("operator")?.toString()
        val uuid = data.opt("uuid")?.toString()
            ?: "notify-session-${KeyGenerator.generateKey(opt, gid, inviter, uidList?.joinToString("、"))}"

        val userInfo = inviter?.let { UserInfoProvider.getUserInfoAsync(it) }
        var showName = userInfo?.showName
        // When the operator has no user info or no name, the group creator's name stands in; this
        // fallback runs only on null, so an empty operator name skips it and leads to the passive
        // wording below.
        if (showName == null) {
            showName = GroupInfoProvider.getGroupInfoAsync(gid)?.createBy
                ?.let { UserInfoProvider.getUserInfoAsync(it) }?.showName
        }

        // Example: operator A removing [u1, u2] gives "A已将name1、name2移出了群聊"; with no name found at
        // all it gives "name1、name2 被踢出群组".
        val showText = if (!showName.isNullOrEmpty())
            "${showName}已将${ids2DefaultName(uidList)}移出了群聊"
        else "${ids2DefaultName(uidList)} 被踢出群组"

        return runCatching {
            val extraMap = JSONObject().apply {
                put("content", showText)
                put("opt", opt)
                put("gid", gid)
                put("uidList", uidList)
                put("inviter", inviter)
            }
            MessageRecord(
                uuid,
                gid,
                true,
                gid,
                gid,
                MsgType.NOTIFY.value,
                cc.value,
                opt,
                2,
                showText,
                null,
                false,
                null,
                null,
                0,
                timestamp,
                null,
                extraMap,
                ImStateManager.getCurrentUserId(),
            )
        }.getOrNull()
    }

    suspend fun obtainMessageByLeaveGroup(
        data: JSONObject,
        cc: NotifyCC = NotifyCC.SESSION_OPERATION_CHANGE,
        opt: String = "leaveGroup",
    ): MessageRecord? {
        val extra = data.optJSONObject("extra") ?: return null
        val timestamp = data.opt("timestamp")?.toString()?.toLongOrNull() ?: return null
        val gid = extra.opt("optObj")?.toString() ?: return null
        // Here optVal is itself an array of uids rather than an object, so it is parsed directly;
        // a non-array value leaves uidList null and the sentence starts with a blank name.
        val opVal = extra.optJSONArray("optVal")
        val uidList: List<String>? = opVal?.toString()?.let {
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).fromJson(it)
        }
        // The fallback key uses only opt, group id and the joined uid list, with no timestamp.
        val uuid = data.opt("uuid")?.toString()
            ?: "notify-session-${KeyGenerator.generateKey(opt, gid, uidList?.joinToString("、"))}"
        val showName = "${ids2DefaultName(uidList)} 主动离开群组"

        return runCatching {
            val extraMap = JSONObject().apply {
                put("content", showName)
                put("opt", opt)
                put("gid", gid)
                put("uidList", uidList)
            }
            MessageRecord(
                uuid,
                gid,
                true,
                gid,
                gid,
                MsgType.NOTIFY.value,
                cc.value,
                opt,
                2,
                showName,
                null,
                false,
                null,
                null,
                0,
                timestamp,
                null,
                extraMap,
                ImStateManager.getCurrentUserId(),
            )
        }.getOrNull()
    }

    /**
     * Maps a chat socket message to a record. Every !! below throws on a missing field and
     * runCatching turns that into null, so f, t, sid, timestamp and the chosen sender field are
     * all required.
     */
    fun toMessage(socketMessage: SocketMessageData): MessageRecord? {
        return runCatching {
            val isGroup = MessageUtils.isGrid(socketMessage.f!!, socketMessage.t!!)
            // Group messages take the sender from s, one-to-one messages from f.
            val sendId = (if (isGroup) socketMessage.s else socketMessage.f)!!
            // When the sender is the current user the two arguments after needAck are 1 then null;
            // for all other senders they are null then 0.
            val isRead = sendId == ImStateManager.getCurrentUserId()
            // Message text turns each <br> into a newline and drops each </br>, so "a<br>b</br>"
            // becomes "a\nb"; needAck falls back to false when absent.
            MessageRecord(
                socketMessage.uuid,
                socketMessage.sid!!,
                isGroup,
                sendId,
                socketMessage.t!!,
                socketMessage.msgType,
                socketMessage.cc,
                null,
                2,
                socketMessage.message?.replace("<br>", "\n")?.replace("</br>", ""),
                socketMessage.at,
                socketMessage.needAck ?: false,
                if (isRead) 1 else null,
                if (isRead) null else 0,
                0,
                socketMessage.timestamp!!,
                socketMessage.ref,
                socketMessage.extra,
                ImStateManager.getCurrentUserId(),
            )
        }.getOrNull()
    }

    suspend fun toMessageEntity(data: SocketMessageData): MessageRecord? {
        when (data.msgType) {
            // Chat messages are converted only for the listed content codes; any other code falls
            // through to the final null.
            MsgType.CHAT.value -> {
                when (data.cc) {
                    CC.AUDIO.value,
                    CC.FILE.value,
                    CC.PHOTO.value,
                    CC.TEXT.value,
                    CC.FORWARD.value,
                    CC.SHARE_LIVE.value,
                    CC.SHARE_MOMENT.value,
                    CC.EMOJI.value,
                    -> return toMessage(data)
                }
            }

            MsgType.NOTIFY.value -> {
                when (data.cc) {
                    NotifyCC.SESSION_OPERATION_CHANGE.value -> {
                        // The notice kind comes from the opt field of the socket extra, and that
                        // same extra object is handed to the helper as its data, so it must itself
                        // carry timestamp, uuid and a nested extra. Each !! holds because opt can
                        // only match when extra is non-null; dissolveGroup and
                        // courseGroupListChange produce no record.
                        when (data.extra?.opt("opt")) {
                            "joinGroupWithInviter" -> return obtainMessageByJoinGroup(data.extra!!)
                            "kickoutGroupWithOperator" -> return obtainMessageByKickoutGroup(data.extra!!)
                            "leaveGroup" -> return obtainMessageByLeaveGroup(data.extra!!)
                            "dissolveGroup" -> {}
                            "groupHeadImgChange", "groupNameChangeWithOperator" -> return obtainMessageByGroupHeadOrImgChange(
                                data.extra!!
                            )

                            "createGroup" -> return obtainMessageByCreateGroup(data.extra!!)

                            "courseGroupListChange" -> {}
                        }
                    }

                    // Profile and organization changes produce no record and reach the final null.
                    NotifyCC.USER_PROFILE_CHANGE.value,
                    NotifyCC.ORGANIZATIONAL_PERSON_OPERATION_CHANGE.value,
                        -> {}

                    NotifyCC.ALARM_NOTIFICATION.value,
                    NotifyCC.EXTERNAL_CONTACTS_OPERATION_CHANGE.value,
                    NotifyCC.SERVICE_CHANNEL.value,
                    NotifyCC.AI_CHANNEL.value,
                    NotifyCC.MEETING_NOTIFICATION.value,
                    NotifyCC.LIVEING_CHANNEL.value,
                    NotifyCC.NEW_MOMENT.value,
                    NotifyCC.NEW_SERVICE.value,
                    NotifyCC.SCHEDULE_MESSAGE.value,
                    NotifyCC.QUESTIONNAIRE.value,
                        -> TODO()
                }
            }
        }
        // Reached by every branch that did not return a record.
        return null
    }
}
