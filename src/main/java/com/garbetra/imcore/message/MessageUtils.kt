/*
 * Builds the summary text shown for chat messages and session previews, derives session and
 * service identifiers, and converts @-mentions between inline names and a compact "uuid:offset"
 * list. Typed message contents and raw socket payloads are each mapped to a short summary, and
 * text summaries go through mergeAtMessage, which looks up each mentioned uuid's name through the
 * Koin-injected UserInfoManager on the IO dispatcher. addAtMessageInfo does the reverse before
 * sending: it cuts the inserted mention text out at the positions mergeAtMessage recorded in its
 * atMap and writes the uuid:offset list into Message.at. Call-record and live-share summaries
 * fetch display names through IUserProvider, so those paths are suspending too.
 */
package com.garbetra.imcore.message

import android.util.Log
import com.garbetra.base.provider.IUserProvider
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.garbetra.imcore.di.providers.user.UserInfoManager
import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.LaunchType
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.enums.NotifyCC
import com.garbetra.imcore.message.model.AudioMessage
import com.garbetra.imcore.message.model.CallRecordMessage
import com.garbetra.imcore.message.model.FileMessage
import com.garbetra.imcore.message.model.ForwardMessage
import com.garbetra.imcore.message.model.HomeworkMessage
import com.garbetra.imcore.message.model.IMessageContent
import com.garbetra.imcore.message.model.ImageMessage
import com.garbetra.imcore.message.model.Message
import com.garbetra.imcore.message.model.NotifyMessage
import com.garbetra.imcore.message.model.QuestionnaireMessage
import com.garbetra.imcore.message.model.RemoteEmojiMessage
import com.garbetra.imcore.message.model.ServiceMessage
import com.garbetra.imcore.message.model.ShareLiveMessage
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.garbetra.imcore.message.model.TextMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

object MessageUtils {

    private val TAG = MessageUtils::class.simpleName

    /**
     * Resolved lazily by Koin on first access, which only happens inside mergeAtMessage when a
     * mentioned id is not a group id.
     */
    private val userInfoManager by KoinJavaComponent.inject<UserInfoManager>(UserInfoManager::class.java)

    /**
     * All three inputs must be non-empty; the check is a plain substring test, so an id that
     * happens to appear inside another entry of the at string also counts as a match.
     */
    fun hasAtMe(at: String?, uuid: String?, sid: String?): Boolean {
        if (at.isNullOrEmpty()) {
            return false
        }
        if (uuid.isNullOrEmpty()) {
            return false
        }
        if (sid.isNullOrEmpty()) {
            return false
        }
        return at.contains(uuid) || at.contains(sid)
    }

    /**
     * Accepts only ids that parse as Long in the range 16384 (2^14) to 16777215 (2^24 - 1); for
     * example "20000" gives 20000 shr 14 = 1 and 20000 shr 24 = 0, so it is a group id, while
     * "100" fails the first test.
     */
    fun isGid(id: String): Boolean {
        val gid = id.toLongOrNull() ?: return false
        // Arithmetic shift: negative values shift to -1, so they fail the second test and are
        // rejected.
        if (gid.shr(14) == 0L) {
            return false
        }
        if (gid.shr(24) != 0L) {
            return false
        }
        return true
    }

    /**
     * True when either side is a group id, meaning the conversation is a group chat.
     */
    fun isGrid(f: String, t: String): Boolean {
        if (isGid(f)) {
            return true
        }
        if (isGid(t)) {
            return true
        }
        return false
    }

    /**
     * Gives both parties the same id regardless of argument order, because the pair is always
     * written with the larger hash first; for f = "a" (hash 97) and t = "b" (hash 98) both call
     * orders return "b|a".
     */
    fun generateChatSessionId(f: String, t: String): String {
        // A group id on either side is itself the session id, so all members share it.
        if (isGid(f)) {
            return f
        }
        if (isGid(t)) {
            return t
        }

        // Equal hashes cannot decide the order, so identical strings pair with themselves and
        // distinct numeric strings are ordered by numeric value instead.
        if (f.hashCode() == t.hashCode()) {
            if (f == t) {
                return "$f|$t"
            }

            // 1. 是否同时是数字字符串
            if (f.isNumeric() && t.isNumeric()) {
                // Long.valueOf throws NumberFormatException for digit strings outside the Long
                // range. Distinct non-numeric strings with colliding hashes fall through to the throw
                // below.
                val bigF = java.lang.Long.valueOf(f)
                val bigT = java.lang.Long.valueOf(t)
                return if (bigF > bigT) "$f|$t" else "$t|$f"
            }
            // 2. 抛出异常
            throw NumberFormatException()
        } else {
            return if (f.hashCode() > t.hashCode()) {
                "$f|$t"
            } else {
                "$t|$f"
            }
        }
    }

    private fun CharSequence.isNumeric(): Boolean {
        if (isEmpty()) return false
        for (c in this) {
            if (!c.isDigit()) return false
        }
        return true
    }


    /**
     * 解析消息中的@信息，并将@信息添加到消息内容中
     */
    private suspend fun getDescribeFromMessage(
        at: String?,
        desc: String?,
        atMap: MutableMap<Int, Pair<String, String>>? = null
    ): String {

        if (at.isNullOrEmpty()) return desc ?: ""
        return mergeAtMessage(desc ?: "", at, atMap)
    }

    suspend fun <T : IMessageContent> Message<T>.getDescMergeAtFromMessage(): String {
        val data = messageContent
        if (data is TextMessage) {
            // "<div><br></div>" must be replaced before "<br>"; in the reverse order the inner tag
            // would turn into a newline first and leave "<div>\n</div>" behind.
            val desc = data.content.replace("<div><br></div>", "\n")
                .replace("<br>", "\n")
            return getDescribeFromMessage(at, desc)
        } else if (data is FileMessage) {
            return "[\u6587\u4ef6]${data.name}"
        } else if (data is AudioMessage) {
            return "[\u8bed\u97f3]"
        } else if (data is ImageMessage) {
            return "[\u56fe\u7247]"
        } else if (data is NotifyMessage) {
            return data.content
        } else if (data is ServiceMessage) {
            // News notifications show "name:title", or the title alone when name is empty; other
            // service messages show just the name, and anything missing falls back to "".
            if (data.notifyType == "news") {
                if (!data.name.isNullOrEmpty()) {
                    return data.name + ":" + data.title
                } else {
                    data.title?.let { return it }
                }
            } else {
                if (data.name != null) {
                    return data.name ?: ""
                }
            }
            return ""
        } else if (data is ForwardMessage) {
            return "[\u4f1a\u8bdd\u8bb0\u5f55]"
        } else if (data is RemoteEmojiMessage) {
            return "[\u52a8\u753b\u8868\u60c5]${data.label}"
        } else if (data is CallRecordMessage) {
            return handleCallRecordText(data)
        } else if (data is ShareLiveMessage) {
            return generateLiveShareDes(f, t, data.title)
        } else if (data is ShareMomentMessage) {
            return generateShareMomentDes(f, isGroup, data.title)
        } else if (data is QuestionnaireMessage) {
            return "[\u7fa4\u95ee\u5377]${data.title}"
        } else if (data is HomeworkMessage) {
            return "[\u7fa4\u4f5c\u4e1a]${data.title}"
        }
        return ""
    }


    /**
     * Gives the synchronous summary without mention names, so text content is returned raw, with
     * no tag replacement.
     */
    fun getDescWithoutAtFromMessage(data: IMessageContent?): String {
        if (data is TextMessage) {
            return data.content
        } else if (data is FileMessage) {
            return "[\u6587\u4ef6]${data.name}"
        } else if (data is AudioMessage) {
            return "[\u8bed\u97f3]"
        } else if (data is ImageMessage) {
            return "[\u56fe\u7247]"
        } else if (data is NotifyMessage) {
            return data.content
        } else if (data is ServiceMessage) {
            if (data.name != null) {
                return data.name ?: ""
            }
            return ""
        } else if (data is ForwardMessage) {
            return "[\u4f1a\u8bdd\u8bb0\u5f55]"
        } else if (data is RemoteEmojiMessage) {
            return "[\u52a8\u753b\u8868\u60c5]${data.label}"
        } else if (data is CallRecordMessage) {

        } else if (data is QuestionnaireMessage) {
            return "[\u7fa4\u95ee\u5377]${data.title}"
        } else if (data is HomeworkMessage) {
            return "[\u7fa4\u4f5c\u4e1a]${data.title}"
        }
        return ""
    }

    /**
     * The key joins the channel, message type, opt and appId, and a null appId is written as
     * "null"; the result is the decimal form of its String.hashCode, so it can be negative and two
     * different keys can collide.
     */
    fun getServiceT(opt: String, appId: String?): String {
        return "${NotifyCC.SERVICE_CHANNEL.value}-${MsgType.NOTIFY.value}-${opt}-${appId}".hashCode()
            .toString()
    }

    /**
     * Of the two serializers only this one keeps NotifyMessage content; forwarded messages become
     * their uuids joined with commas, and other types store "".
     */
    fun IMessageContent.toDBMessage(): String {

        return when (this) {
            is TextMessage -> {
                this.content
            }

            is NotifyMessage -> {
                this.content
            }

            is ForwardMessage -> {
                this.message.joinToString(",") { it.uuid }
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Unlike toDBMessage, notify content is not sent and becomes "".
     */
    fun IMessageContent.toServerMessage(): String {

        return when (this) {
            is TextMessage -> {
                this.content
            }

            is ForwardMessage -> {
                this.message.joinToString(",") { it.uuid }
            }

            else -> {
                ""
            }
        }
    }

    /**
     * 根据消息类型生成会话列表的摘要文本
     */
    suspend fun SocketMessageData.toSessionDesc(): String {
        // The branches compare cc against both CC and NotifyCC values, so those values must stay
        // distinct for the right branch to win.
        when (this.cc) {
            CC.TEXT.value -> {
                val desc = this.message?.replace("<div><br></div>", "\n")
                    ?.replace("<br>", "\n") ?: ""
                return getDescribeFromMessage(this.at, desc)
            }

            CC.PHOTO.value -> {
                return "[\u56fe\u7247]"
            }

            CC.FILE.value -> {
                val name = this.extra?.opt("name")?.toString()
                return "[\u6587\u4ef6]$name"
            }

            CC.AUDIO.value -> {
                return "[\u8bed\u97f3]"
            }

            CC.VIDEO.value -> {
                return "[\u89c6\u9891]"
            }

            CC.EMOJI.value -> {
                return "[\u52a8\u753b\u8868\u60c5]" + (this.extra?.optJSONObject("optVal")?.optString("label"))
            }

            CC.FORWARD.value -> {
                return "[\u4f1a\u8bdd\u8bb0\u5f55]"
            }

            CC.SHARE_LIVE.value -> {
                val f = this.f ?: ""
                val t = this.t ?: ""
                return generateLiveShareDes(
                    f = f,
                    t = t,
                    title = this.extra?.optString("title") ?: ""
                )
            }

            CC.SHARE_MOMENT.value -> {
                return generateShareMomentDes(f, isGroup, this.extra?.optString("title"))
            }

            // Only the two reminder opts produce text; any other opt under this code gives an
            // empty summary.
            NotifyCC.CLASSKITNotify.value -> {
                val opt = this.extra?.optString("opt")
                when (opt) {
                    "questionnaireRemind" -> {
                        return "[\u7fa4\u95ee\u5377]" + (this.extra?.optJSONObject("optVal")
                            ?.opt("title")?.toString() ?: "")
                    }

                    "homeworkRemind" -> {
                        return "[\u7fa4\u4f5c\u4e1a]" + (this.extra?.optJSONObject("optVal")
                            ?.opt("title")?.toString() ?: "")
                    }
                }
                return ""
            }

            else -> {
                // Any cc not listed, including those with no preview of their own, gets this fixed
                // label.
                return "[\u4e0d\u652f\u6301\u7684\u6d88\u606f\u683c\u5f0f]"
            }
        }
    }


    /**
     * Returns null unless the payload carries both a non-empty bucket and objectKey and is a
     * photo, audio or file message; in that case the list holds exactly one FileInfo with its last
     * two fields null.
     */
    fun getFileInfoListFromSocketMessage(chatData: SocketMessageData): MutableList<MessageEntity.FileInfo>? {
        val extra = chatData.extra ?: return null
        val bucket = extra.opt("bucket")?.toString()
        val objectKey = extra.opt("objectKey")?.toString()
        if (bucket.isNullOrEmpty() || objectKey.isNullOrEmpty()) return null
        val fileInfoList = mutableListOf<MessageEntity.FileInfo>()
        val chatType = chatData.cc
        if (chatType == CC.PHOTO.value || chatType == CC.AUDIO.value || chatType == CC.FILE.value) {
            fileInfoList.add(MessageEntity.FileInfo(bucket, objectKey, null, null))
        }
        return if (fileInfoList.isNotEmpty()) fileInfoList else null
    }



    /**
     * Inverse of mergeAtMessage: atMember keys are positions in the content with mentions
     * inserted, and they must iterate in ascending order, as the map mergeAtMessage fills does.
     * The cast assumes the message holds a TextMessage.
     */
    fun addAtMessageInfo(message: Message<*>, atMember: Map<Int, Pair<String, String>>) {
        val content = (message.messageContent as TextMessage).content
        Log.d(TAG, " sendTextMessage: original content --- $content")
        if (atMember.isNotEmpty()) {
            val keys = atMember.keys.toList()
            val atMessageInfo: MutableList<Pair<String, Long>> = mutableListOf()
            var c = content
            var off = 0
            keys.forEachIndexed { i, k ->
                val offset: Long = k - off.toLong()
                atMember[k]?.let {
                    val len: Long = it.first.length.toLong()
                    c = c.removeRange(offset.toInt(), (offset + len).toInt())
                    atMessageInfo.add(Pair(it.second, offset))
                    off += it.first.length
                }
            }
            (message.messageContent as TextMessage).content = c
            // Continuing the example, the result is "u1:3,u2:3": each offset points into the text
            // without mentions, which is the form mergeAtMessage reads.
            message.at = atMessageInfo.joinToString(",") { "${it.first}:${it.second}" }
        }
    }

    /**
     * msg: 消息
     * at: uuid:offset[,uuid:offset..]
     */
    suspend fun mergeAtMessage(
        msg: String,
        at: String,
        atMap: MutableMap<Int, Pair<String, String>>? = null
    ): String {
        // Offsets in at refer to the text without mentions; each insertion moves later positions
        // right, so addOffset adds up the lengths already inserted. With msg "hi x" and at
        // "u1:3,u2:3", Bob goes in at 3 and Ann at 3 + 5 = 8, giving "hi @Bob @Ann x".
        Log.d(TAG, " sendTextMessage --- msg = $msg, at = $at")
        var contentWithAt = msg
        var addOffset: Int = 0 // 用于累积每次影响到的偏移量
        // Runs on the IO dispatcher because each non-group mention awaits a user lookup.
        withContext(Dispatchers.IO) {
            for (item in at.split(",")) {
                if (item.isEmpty()) continue
                val at = item.split(":")
                if (at.size < 2) continue
                val u = at[0]
                // Entries that are empty, lack a colon, or have a non-integer or negative offset
                // are skipped without changing addOffset.
                val offset = at[1].toIntOrNull()?.takeIf { it >= 0 } ?: continue
                // A group id stands for everyone in the group, so it gets a fixed label and no
                // user lookup.
                val name = if (isGid(u)) {
                    "\u6240\u6709\u4eba"
                } else {
                    userInfoManager.getUserInfoAsync(u)?.name
                }
                if (name.isNullOrEmpty()) {
                    continue
                }

                // 处理插人逻辑
                val insertContent = "@$name "
                val insertOffset = offset + addOffset
                // An offset at or past the current end appends the mention rather than failing, so
                // stale offsets still show the name.
                contentWithAt = if (insertOffset < 0 || contentWithAt.length <= insertOffset) {
                    "$contentWithAt$insertContent"
                } else {
                    StringBuilder(contentWithAt).insert(insertOffset, insertContent).toString()
                }
                // Records the position in the merged text, so addAtMessageInfo can cut the same
                // span back out.
                atMap?.put(insertOffset, Pair(insertContent, u))
                // 更新偏移量
                addOffset += insertContent.length
            }
            Log.d(TAG, " sendTextMessage: At message ---- $contentWithAt")
        }
        return contentWithAt
    }

    /**
     * Types 0 and 1 are built from the canceller's display name plus one of two verbs chosen by
     * isCancel; any other type shows a fixed prefix followed by speakerDuring as it stands.
     */
    suspend fun handleCallRecordText(recordMessage: CallRecordMessage): String {
        val st = if (recordMessage.launchType.type == LaunchType.AUDIO.type) "\u8bed\u97f3\u901a\u8bdd" else "\u89c6\u9891\u901a\u8bdd"
        // The label depends on whether cancellerUid equals roomId, not on the current user.
        val isCancel = recordMessage.cancellerUid == recordMessage.roomId
        when (recordMessage.type) {
            // cancelled or declined call
            0,
            1 -> {
                val userProvider = IUserProvider.getProvider()
                var myName =
                    userProvider?.fetchUser(recordMessage.cancellerUid)?.showName ?: ""
                Log.d(TAG, "handleCallRecordText: myName = $myName")
                return myName + (if (isCancel) "\u53d6\u6d88\u4e86$st" else "\u62d2\u7edd\u4e86$st")
            }

            else -> {
                return "\u901a\u8bdd\u7ed3\u675f\uff1a${recordMessage.speakerDuring}"
            }
        }
    }


    /**
     * A side whose id equals the provider's token is shown with a fixed label, and any other side
     * is shown with its fetched display name, or "" when the provider or user is missing.
     */
    private suspend fun generateLiveShareDes(f: String, t: String, title: String): String {
        val from = if (IUserProvider.getProvider()?.getToken() == f) {
            "\u4f60"
        } else {
            IUserProvider.getProvider()?.fetchUser(f)?.showName ?: ""
        }
        val to = if (IUserProvider.getProvider()?.getToken() == t) {
            "\u4f60"
        } else {
            IUserProvider.getProvider()?.fetchUser(t)?.showName ?: ""
        }
        return "$from${"\u9080\u8bf7"}$to${"\u89c2\u770b\u76f4\u64ad\u201c"}$title"
    }

    private suspend fun generateShareMomentDes(f: String?, isGroup: Boolean, title: String?): String {
        return "[\u94fe\u63a5]${title}"
    }

}
