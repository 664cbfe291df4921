/*
 * Converts chat messages between four forms: socket data decoded from JSON with Moshi, stored
 * MessageEntity rows, in-memory Message models, and AppMsgBean display beans. Incoming data flows
 * JSON array → forEachMessage → SocketMessageData → toMessageEntity → toMessage, and toDBBean
 * turns a Message back into a row. toAppMsg builds a display snap per message type and resolves
 * referenced and forwarded messages by trying a cache, then the local repository, then a remote
 * fetch, inserting fetched rows locally. Built models are written into MessageCache and
 * AppMsgCacheMap, so later lookups in this object and elsewhere can hit them first.
 */
package com.garbetra.imcore.message

import android.util.Log
import app.extensions.getScreenWidth
import app.session.SessionStore
import app.util.ImageSizeUtils
import app.util.LogUtils
import com.garbetra.base.utils.isNonEmptyFile
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.di.providers.http.data.response.AppMsgBean
import com.garbetra.imcore.di.providers.http.data.response.AudioSnapBean
import com.garbetra.imcore.di.providers.http.data.response.EmojiSnapBean
import com.garbetra.imcore.di.providers.http.data.response.FileSnapBean
import com.garbetra.imcore.di.providers.http.data.response.ImageSnapBean
import com.garbetra.imcore.di.providers.http.data.response.NotifySnapBean
import com.garbetra.imcore.di.providers.http.data.response.RetractSnapBean
import com.garbetra.imcore.di.providers.http.data.response.ShareLiveSnapBean
import com.garbetra.imcore.di.providers.http.data.response.ShareMomentSnapBean
import com.garbetra.imcore.di.providers.http.data.response.SnapBean
import com.garbetra.imcore.di.providers.http.data.response.TextSnapBean
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.garbetra.imcore.di.providers.websocket.SocketMessageData
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.MessageStatus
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
import com.squareup.moshi.Moshi
import app.util4.AppContext
import com.squareup.moshi.Types
import org.json.JSONArray
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

object ConvertUtils {
    /**
     * Koin's inject is a lazy delegate, so Moshi is resolved on first use and Koin must already
     * hold a Moshi binding by then.
     */
    private val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)

    /**
     * Yields null whenever toMessageEntity rejects the socket data; otherwise the result is also
     * stored in MessageCache by the entity conversion.
     */
    suspend fun SocketMessageData.toMessage(): Message<*>? {
        return toMessageEntity()?.let { it.toMessage() }
    }

    /**
     * Dispatches on the row's type column, and the first matching branch wins. An unrecognised
     * type still yields a Message, just with null messageContent, so callers must handle content
     * being absent. Every call puts the built Message into MessageCache before returning it.
     */
    suspend fun MessageEntity.toMessage(): Message<*> {
        val type = this.type
        val content: IMessageContent? = when {
            // A null message column becomes an empty text body rather than null content.
            type == CC.TEXT.value -> TextMessage(this.message.orEmpty())
            type == CC.AUDIO.value -> AudioMessage.recoverFromDb(
                this,
                moshi
            )

            type == CC.PHOTO.value -> ImageMessage.recoverFromDb(this, moshi)
            type == CC.FILE.value -> FileMessage.recoverFromDb(this, moshi)
            type == NotifyCC.SERVICE_CHANNEL.value -> ServiceMessage.recoverFromDb(
                this,
                moshi
            )

            // Rows without a type, or of the notify type that the session handler stores, are system notifications.
            type == null || type == CC.NOTIFY.value -> {
                NotifyMessage.recoverFromDb(this)
            }

            type == CC.FORWARD.value -> ForwardMessage.recoverFromDb(
                this,
                moshi
            )

            type == CC.CALL.value -> CallRecordMessage.recoverFromDb(this)
            type == CC.EMOJI.value -> RemoteEmojiMessage.recoverFromDb(
                this,
                moshi
            )

            type == CC.SHARE_LIVE.value -> ShareLiveMessage.recoverFromDb(this)

            type == CC.SHARE_MOMENT.value -> ShareMomentMessage.recoverFromDb(
                this,
                moshi
            )

            // The sub-kind comes from the "opt" key in extra. A missing extra, a missing key or
            // any other value gives null content.
            type == NotifyCC.CLASSKITNotify.value -> {
                when (this.extra?.opt("opt")?.toString()) {
                    "questionnaireRemind" -> QuestionnaireMessage.recoverFromDb(this)
                    "homeworkRemind" -> HomeworkMessage.recoverFromDb(this)
                    else -> null
                }
            }

            else -> {
                null
            }
        }

        // Header fields are copied unchanged from the row; only the content depends on the type
        // dispatch above.
        return Message(
            this.messageId,
            this.senderId,
            this.offerId,
            this.type,
            this.time,
            this.needAck,
            this.status,
            this.ref,
            this.at,
            this.s,
            messageContent = content
        ).also {
            MessageCache.put(it)
        }
    }

    /**
     * Walks the array in index order. Entries that are not JSON objects are logged and skipped.
     * Entries that Moshi decodes to null are skipped without a log. An exception thrown by
     * fromJson is not caught here and stops the loop.
     */
    fun JSONArray.forEachMessage(action: (SocketMessageData) -> Unit) {
        for (index in 0 until length()) {
            val jsonObject = optJSONObject(index)
            if (jsonObject == null) {
                LogUtils.error("call forEachMessage error. jsonObject is NULL.")
                continue
            }
            moshi.adapter(SocketMessageData::class.java).fromJson(jsonObject.toString())?.let {
                // The raw extra JSONObject is assigned after decoding, so whatever Moshi produced
                // for that field is replaced by the original object. originString keeps the
                // entry's full JSON text.
                it.extra = jsonObject.optJSONObject("extra")
                it.originString = jsonObject.toString()
                action(it)
            }
        }
    }

    /**
     * Suspending twin of forEachMessage with identical decoding. Each action call finishes before
     * the next entry is decoded, so entries are handled strictly one after another.
     */
    suspend fun JSONArray.forEachMessageSuspend(action: suspend (SocketMessageData) -> Unit) {
        for (index in 0 until length()) {
            val jsonObject = optJSONObject(index)
            if (jsonObject == null) {
                LogUtils.error("call forEachMessage error. jsonObject is NULL.")
                continue
            }
            moshi.adapter(SocketMessageData::class.java).fromJson(jsonObject.toString())?.let {
                it.extra = jsonObject.optJSONObject("extra")
                it.originString = jsonObject.toString()
                action(it)
            }
        }
    }

    /**
     * Images and audio contribute their local path only when isNonEmptyFile accepts it. Files
     * contribute their content URI string instead and no path. Any other content type adds
     * nothing, and an empty list is returned as null, so callers see null rather than an empty
     * list.
     */
    fun getFileInfoListFromSenderMessage(message: Message<*>): List<MessageEntity.FileInfo>? {
        val messageContent = message.messageContent
        val fileInfoList = mutableListOf<MessageEntity.FileInfo>()
        when (messageContent) {
            is ImageMessage -> {
                fileInfoList.add(
                    MessageEntity.FileInfo(
                        bocketName = messageContent.bucket,
                        objtctKey = messageContent.objectKey,
                        sdUri = null,
                        sdPath = messageContent.filePath.takeIf { isNonEmptyFile(it) }
                    )
                )
            }

            is AudioMessage -> {
                fileInfoList.add(
                    MessageEntity.FileInfo(
                        bocketName = messageContent.bucket,
                        objtctKey = messageContent.objectKey,
                        sdUri = null,
                        sdPath = messageContent.filePath.takeIf { isNonEmptyFile(it) }
                    )
                )
            }

            is FileMessage -> {
                fileInfoList.add(
                    MessageEntity.FileInfo(
                        bocketName = messageContent.bucket,
                        objtctKey = messageContent.objectKey,
                        sdUri = messageContent.fileUri?.toString(),
                        sdPath = null
                    )
                )
            }
        }
        return fileInfoList.takeIf { it.isNotEmpty() }
    }

    /**
     * Builds the display bean for a stored row. Group detection uses MessageUtils.isGrid on
     * senderId and offerId, and in groups the s column, when present, names the real sender.
     */
    suspend fun MessageEntity.toAppMsg(): AppMsgBean<*> {
        val isGroup = MessageUtils.isGrid(senderId, offerId)
        // 群聊时优先使用 s 作为发送者
        val senderUid = if (isGroup) s ?: senderId else senderId
        // 转发消息的默认会话名称
        var sessionName = "会话记录"
        // 处理各种消息类型
        val snap: SnapBean? = when (type) {
            // Text keeps the raw message column and the at field without any transformation.
            CC.TEXT.value -> TextSnapBean(
                content = message,
                at = at
            )

            // The audio snap is decoded from the whole extra JSON as an AudioMessage, and the snap
            // is null when decoding yields null.
            CC.AUDIO.value -> {
                val audioMessage =
                    moshi.adapter(AudioMessage::class.java).fromJson(extra.toString())
                audioMessage?.let {
                    val filePath = it.filePath
                    // 按 timeUnit 的格式把 playtime 换算成秒
                    val duration = runCatching {
                        when (it.timeUnit.lowercase(Locale.ROOT)) {
                            "hh:mm:ss" -> {
                                val parts = it.playtime.split(":").map { part -> part.toLong() }
                                parts[0] * 3600 + parts[1] * 60 + parts[2]
                            }

                            "mm:ss" -> {
                                val parts = it.playtime.split(":").map { part -> part.toLong() }
                                parts[0] * 60 + parts[1]
                            }

                            "ss", "s" -> {
                                val parts = it.playtime.split(":").map { part -> part.toLong() }
                                parts[0]
                            }

                            else -> null
                        }
                    }.getOrNull()
                    AudioSnapBean(filePath, duration, it.bucket, it.objectKey)
                }
            }

            CC.PHOTO.value -> {
                val imageMessage =
                    moshi.adapter(ImageMessage::class.java).fromJson(extra.toString())
                imageMessage?.let { msg ->
                    // fixWidth/fixHeight 为0时，根据原始width/height进行计算
                    var fixW = msg.fixWidth
                    var fixH = msg.fixHeight
                    // Only when a fix dimension is missing and both original dimensions are known
                    // does calcFixedSize supply width at index 0 and height at index 1.
                    if ((fixW == 0 || fixH == 0) && msg.width != 0 && msg.height != 0) {
                        val result = ImageSizeUtils.calcFixedSize(msg.width, msg.height)
                        fixW = result[0]
                        fixH = result[1]
                    }
                    // 仍然为0时兜底
                    if (fixW == 0 || fixH == 0) {
                        // Last resort is a square two thirds of the screen width, e.g. a 1080 px
                        // screen gives 720 × 720.
                        val screenW = AppContext.getAppContext().getScreenWidth()
                        fixW = (screenW * 2 / 3.0).toInt()
                        fixH = (screenW * 2 / 3.0).toInt()
                    }
                    ImageSnapBean(
                        filePath = msg.filePath,
                        bucket = msg.bucket,
                        objectKey = msg.objectKey,
                        fixWidth = fixW,
                        fixHeight = fixH
                    )
                }
            }

            // The file snap is decoded directly from extra, with no extra handling.
            CC.FILE.value -> {
                val fileMessage =
                    moshi.adapter(FileSnapBean::class.java).fromJson(extra.toString())
                fileMessage
            }

            // Only the first entry of categoryIdList is kept. A missing optVal or any exception
            // gives a null snap.
            CC.EMOJI.value -> runCatching {
                extra?.optJSONObject("optVal")?.let { optVal ->
                    EmojiSnapBean(
                        optVal.optJSONArray("categoryIdList")?.opt(0)?.toString(),
                        optVal.opt("eid")?.toString(),
                        optVal.opt("desc")?.toString(),
                        optVal.opt("bucketName")?.toString(),
                        optVal.opt("fileName")?.toString()
                    )
                }
            }.getOrNull()

            // source holds the two ids of the forwarded conversation. If either is empty, the
            // group check is skipped and the default name stays. A two-person conversation is
            // renamed only when both display names resolve to non-empty values. The sessionName
            // var lives outside this lambda and is changed from inside it.
            CC.FORWARD.value -> runCatching {
                extra?.let { extraJson ->
                    // source 中是被转发会话两端的 id
                    var first: String? = null
                    var second: String? = null
                    extraJson.optJSONArray("source")?.let { source ->
                        first = source.opt(0)?.toString()
                        second = source.opt(1)?.toString()
                    }
                    val isGroupSession = if (!first.isNullOrEmpty()) {
                        if (!second.isNullOrEmpty()) MessageUtils.isGrid(first!!, second!!) else null
                    } else {
                        null
                    }
                    when (isGroupSession) {
                        true -> sessionName = "群聊的会话记录"
                        false -> if (!first.isNullOrEmpty() && !second.isNullOrEmpty()) {
                            val firstName =
                                ImCoreClient.instance.userInfoManager.getUserInfoAsync(first!!)?.showName
                            val secondName =
                                ImCoreClient.instance.userInfoManager.getUserInfoAsync(second!!)?.showName
                            if (!firstName.isNullOrEmpty() && !secondName.isNullOrEmpty()) {
                                sessionName = "${firstName}和${secondName}的会话记录"
                            }
                        }

                        null -> Unit
                    }
                    // 依次从缓存、本地库、远端查找被转发的消息
                    val msgList = message?.split(",")?.mapNotNull { msgId ->
                        val itemMessage = MessageCache.get(msgId)
                            ?: ImCoreClient.instance.messageRepository.queryMessage(msgId)?.toMessage()
                            ?: ImCoreClient.instance.messageRepository.fetchMessage(msgId)?.also {
                                ImCoreClient.instance.messageRepository.insertMessage(it.toDBBean())
                            }
                        itemMessage?.let { item ->
                            val showName =
                                ImCoreClient.instance.userInfoManager.getUserInfoAsync(item.senderUid)?.showName ?: ""
                            ForwardMessage.MsgItemSnap(
                                showName,
                                with(MessageUtils) { item.getDescMergeAtFromMessage() }
                            )
                        }
                    }
                    ForwardMessage.ForwardSnapShot(
                        sessionName,
                        msgList,
                        listOf(first, second).filterNotNull(),
                        message?.split(",") ?: emptyList()
                    )
                }
            }.onFailure { if (it is CancellationException) throw it }.getOrNull()

            // optString already returns an empty string for missing keys, and the elvis covers a
            // null extra. The constructor receives app and stream ahead of context, which is not
            // the order they are read in.
            CC.SHARE_LIVE.value -> runCatching {
                val title = extra?.optString("title") ?: ""
                val picUrl = extra?.optString("picUrl") ?: ""
                val bType = extra?.optString("bType") ?: ""
                val context = extra?.optString("context") ?: ""
                val app = extra?.optString("app") ?: ""
                val stream = extra?.optString("stream") ?: ""
                val uid = extra?.optString("uid") ?: ""
                ShareLiveSnapBean(title, picUrl, bType, app, stream, context, uid)
            }.getOrNull()

            // source is a JSON string nested inside extra and is decoded separately into a string
            // list. If that string is empty or malformed, fromJson throws and runCatching makes
            // the whole share snap null. title is the only field left nullable.
            CC.SHARE_MOMENT.value -> runCatching {
                val adapter = moshi.adapter<List<String>>(
                    Types.newParameterizedType(List::class.java, String::class.java)
                )
                val source = adapter.fromJson(extra?.optString("source") ?: "")
                val userId = extra?.optString("userId") ?: ""
                val name = extra?.optString("name") ?: ""
                val avatar = extra?.optString("avatar") ?: ""
                val title = extra?.optString("title")
                val link = extra?.optString("link") ?: ""
                val linkMobileUrl = extra?.optString("linkmobileurl") ?: ""
                val iconUrl = extra?.optString("iconUrl") ?: ""
                ShareMomentSnapBean(userId, name, avatar, link, linkMobileUrl, title, iconUrl, source)
            }.getOrNull()

            // Rows without a type are notifications. gid is resolved to group info, and uidList is
            // split on commas with unresolvable users dropped. The inviter id is resolved
            // separately.
            null -> runCatching {
                val content = extra?.opt("content")?.toString()
                val opt = extra?.opt("opt")?.toString()
                val groupInfo = extra?.opt("gid")?.toString()?.let {
                    ImCoreClient.instance.groupInfoManager.getGroupInfoAsync(it)
                }
                val userInfoList = extra?.opt("uidList")?.toString()?.split(",")?.mapNotNull {
                    ImCoreClient.instance.userInfoManager.getUserInfoAsync(it)
                }
                val inviter = extra?.opt("inviter")?.toString()?.let {
                    ImCoreClient.instance.userInfoManager.getUserInfoAsync(it)
                }
                NotifySnapBean(content, opt, groupInfo, userInfoList, inviter)
            }.getOrNull()

            else -> null
        }
        val uuid = messageId
        // The display user is looked up for senderUid, so group messages show the s member rather
        // than the group id.
        val userInfo = ImCoreClient.instance.userInfoManager.getUserInfoAsync(senderUid)
        val msgType = type
        val timestamp = time
        // 被引用的消息依次从缓存、本地库、远端查找
        val refAppMsg = ref?.let { refId ->
            AppMsgCacheMap.get(refId)
                ?: ImCoreClient.instance.messageRepository.queryMessage(refId)?.toAppMsg()
                ?: ImCoreClient.instance.messageRepository.fetchMessage(refId)?.toDBBean()
                    ?.also { ImCoreClient.instance.messageRepository.insertMessage(it) }
                    ?.toAppMsg()
        }
        // refAppMsg came from calling toAppMsg recursively, so a referenced message's own ref is
        // resolved the same way. A remotely fetched ref is inserted locally before it is
        // converted.
        val message = AppMsgBean(
            uuid,
            userInfo,
            isGroup,
            msgType,
            timestamp,
            refAppMsg,
            snap
        )
        // 如果消息状态是撤回，则返回撤回消息
        val appMsgBean = when (status) {
            // Status 100 swaps the snap for a RetractSnapBean that wraps the fully built bean.
            // copy leaves the header fields unchanged.
            100 -> {
                message.copy(
                    snapBean = RetractSnapBean(message)
                )
            }

            else -> {
                message
            }
        }
        Log.d(
            "AppMsgBeanCache",
            "ConvertUtils - toAppMsg:${appMsgBean.uuid}"
        )
        // The cache is written after the retract substitution, so it holds exactly the bean that
        // is returned.
        AppMsgCacheMap.put(appMsgBean)
        return appMsgBean
    }


    /**
     * Inverse of toMessage: f fills both sender and senderId. The body text comes from
     * MessageUtils.toDBMessage and extra from the content's own buildExtra. Both file path columns
     * are blank, isSendAck starts false and uid is the current session user.
     */
    fun <T : IMessageContent> Message<T>.toDBBean(): MessageEntity {
        val messageContent = this.messageContent
        return MessageEntity(
            messageId = this.uuid,
            sid = this.sid,
            sender = this.f,
            senderId = this.f,
            offerId = this.t,
            s = this.s,
            type = this.cc,
            message = messageContent?.let { with(MessageUtils) { it.toDBMessage() } },
            status = this.status,
            needAck = this.needAck,
            time = this.timestamp,
            latestTime = this.timestamp,
            ref = this.ref,
            extra = messageContent?.buildExtra(moshi),
            at = this.at,
            isSendAck = false,
            oss_file_path = "",
            local_file_path = "",
            fileInfoList = getFileInfoListFromSenderMessage(this),
            uid = SessionStore.instance.userId,
        )
    }

    /**
     * Only the timestamp is checked here. sid, sender, offer and body are left blank, while id,
     * type, status, ref, extra and file info are kept. Unlike toMessageEntity, SIGNED messages are
     * not rejected.
     */
    fun SocketMessageData.toEmptyMessageEntity(): MessageEntity? {
        if (this.timestamp == null) {
            Log.e("ConvertUtils", "SocketMessageData.toMessageEntity fail. timestamp is null")
            return null
        }
        return MessageEntity(
            messageId = this.uuid,
            sid = "",
            sender = "",
            senderId = "",
            offerId = "",
            s = this.s,
            type = this.cc,
            message = "",
            status = this.status ?: MessageStatus.SERVER_SIGN.status,
            needAck = this.needAck ?: false,
            ref = this.ref,
            time = this.timestamp,
            latestTime = this.timestamp,
            extra = this.extra,
            at = this.at,
            isSendAck = false,
            oss_file_path = "",
            local_file_path = "",
            fileInfoList = MessageUtils.getFileInfoListFromSocketMessage(this),
            uid = SessionStore.instance.userId,
        )
    }

    /**
     * Rejects data with an empty sid, f or t, a null timestamp, or msgType SIGNED, logging the
     * reason and returning null for each.
     */
    suspend fun SocketMessageData.toMessageEntity(): MessageEntity? {
        val sid = this.sid
        if (sid.isNullOrEmpty()) {
            Log.e("ConvertUtils", "SocketMessageData.toMessageEntity fail. sid is null")
            return null
        }
        val f = this.f
        if (f.isNullOrEmpty()) {
            Log.e("ConvertUtils", "SocketMessageData.toMessageEntity fail. f is null")
            return null
        }
        val t = this.t
        if (t.isNullOrEmpty()) {
            Log.e("ConvertUtils", "SocketMessageData.toMessageEntity fail. t is null")
            return null
        }
        if (this.timestamp == null) {
            Log.e("ConvertUtils", "SocketMessageData.toMessageEntity fail. timestamp is null")
            return null
        }
        if(this.msgType == MsgType.SIGNED.value){
            Log.e("ConvertUtils", "SocketMessageData.toMessageEntity fail. msgType = SIGNED")
            return null
        }
        val extra = this.extra
        // For forwards, transId is put into the same extra JSONObject the socket data holds, so
        // the entity built below carries it under "transId".
        if (this.cc == CC.FORWARD.value && extra != null) {
            extra.put("transId", JSONArray(this.transId))
        }
        // In the body, "<br>" becomes a newline and "</br>" is dropped, e.g. "a<br>b</br>" →
        // "a\nb". A missing status defaults to SERVER_SIGN and a missing needAck defaults to
        // false.
        return MessageEntity(
            messageId = this.uuid,
            sid = sid,
            sender = f,
            senderId = f,
            offerId = t,
            s = this.s,
            type = this.cc,
            message = this.message?.replace("<br>", "\n")?.replace("</br>", ""),
            status = this.status ?: MessageStatus.SERVER_SIGN.status,
            needAck = this.needAck ?: false,
            ref = this.ref,
            time = this.timestamp,
            latestTime = this.timestamp,
            extra = this.extra,
            at = this.at,
            isSendAck = false,
            oss_file_path = "",
            local_file_path = "",
            fileInfoList = MessageUtils.getFileInfoListFromSocketMessage(this),
            uid = SessionStore.instance.userId,
        )
    }

    /**
     * Decodes a single object the same way forEachMessage decodes each array entry. It returns
     * null when Moshi yields null and lets decoding exceptions propagate.
     */
    fun JSONObject.toSocketMessageData(): SocketMessageData? {
        return moshi.adapter(SocketMessageData::class.java).fromJson(toString())?.apply {
            this.extra = this@toSocketMessageData.optJSONObject("extra")
            this.originString = this@toSocketMessageData.toString()
        }
    }
}
