/*
 * Defines the chat message model and the conversions that build it. A Message holds routing
 * fields, status and timing, plus an optional MessageContent subtype chosen by comparing its cc
 * value against CC constants. Companion converters build a Message from a websocket payload, a
 * history response or a stored MessageEntity, and obtain* factories build outgoing or local
 * messages; toDBBean goes the other way, into a MessageEntity. For voice and photo content the
 * converters attach a local file path only when a non-empty file already exists there.
 * isGroupMessage and realTime are fixed when the constructor runs, so later assignments in apply
 * blocks do not change them.
 */
package com.ixlevel.whochat.imlib.model

import android.net.Uri
import com.garbetra.imcore.enums.CC
import com.ixlevel.whochat.constant.CallSignalType
import com.garbetra.imcore.enums.CallType
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.enums.NotifyCC
import com.ixlevel.whochat.data.local.entity.MessageEntity
import com.ixlevel.whochat.data.network.response.AiChatBean
import com.ixlevel.whochat.data.network.response.LoadHistoryResp
import com.ixlevel.whochat.data.network.websocket.WebsocketChatData
import com.ixlevel.whochat.imkit.IMCenter
import com.garbetra.base.utils.isNonEmptyFile
import com.ixlevel.whochat.imkit.util.checkUri
import com.ixlevel.whochat.imkit.util.ImageLoader
import com.ixlevel.whochat.imlib.model.message.AiMessage
import com.ixlevel.whochat.imlib.model.message.CallMessage
import com.ixlevel.whochat.imlib.model.message.CallRecordMessage
import com.ixlevel.whochat.imlib.model.message.FileMessage
import com.ixlevel.whochat.imlib.model.message.ForwardMessage
import com.ixlevel.whochat.imlib.model.message.ImageMessage
import com.ixlevel.whochat.imlib.model.message.NotifyMessage
import com.ixlevel.whochat.imlib.model.message.ServiceMessage
import com.ixlevel.whochat.imlib.model.message.SignMessage
import com.ixlevel.whochat.imlib.model.message.TextMessage
import com.ixlevel.whochat.imlib.model.message.VoiceMessage
import com.ixlevel.whochat.imlib.model.message.WithDrawMessage
import com.ixlevel.whochat.imlib.rtc.LaunchType
import app.util.FileInfoUtils
import com.ixlevel.whochat.imlib.util.MessageUtils
import com.garbetra.base.utils.toJSONObject
import com.ixlevel.whochat.network.http.moshi
import com.garbetra.imcore.enums.MessageStatus
import com.garbetra.imcore.enums.FileStatus
import com.garbetra.base.utils.message.generateChatSessionId
import com.garbetra.base.utils.message.isGrid
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.call.CallRoom
import java.io.File
import java.util.UUID
import org.json.JSONObject

/**
 * As a data class, equals, hashCode and copy use only the constructor properties, so at, s,
 * realTime, isSendReadSign and isGroupMessage play no part in equality. copy runs the constructor
 * again, so it resets at, s and isSendReadSign to their defaults and recomputes realTime and
 * isGroupMessage from the copied values.
 */
data class Message(
    val f: String,
    val t: String,
    val cc: Int?,
    var messageContent: MessageContent? = null,
    var ref: String? = null,
    var uuid: String = UUID.randomUUID().toString(),
    var needAck: Boolean = false,
    //消息状态
    var status: Int? = null,
    var reads: Int? = null,
    //时间戳
    var timestamp: Long = System.currentTimeMillis(),
) {
    //消息@了哪些人
    var at: String? = null

    /**
     * The factories fill this in. They copy it from the payload, or set it to f when isGrid(f, t)
     * holds for an outgoing message. getRealFId returns it in place of f for group messages.
     */
    var s: String? = null

    //本地真实时间
    var realTime = timestamp

    /**
     * toDBBean stores this, but dbMessage2Message never reads it back, so a message loaded from
     * the database carries the default false.
     */
    var isSendReadSign: Boolean? = false

    /**
     * Evaluated once from the constructor's f and t. Because socketMessage2Message may swap its
     * local f and t before constructing, the value reflects the swapped pair.
     */
    var isGroupMessage: Boolean = isGrid(f, t)

    /**
     * Builds the preview text that toDBBean stores. Text and notify content give their own text, a
     * file gives the name from its extra and a service message gives its name. Voice and image get
     * fixed placeholders. Any other content, or none at all, gives null.
     */
    fun getDescribe(): String? {
        return when (messageContent) {
            is TextMessage -> (messageContent as TextMessage).content
            is FileMessage -> (messageContent as FileMessage).getNameFromExtra()
            is VoiceMessage -> "[语音]"
            is ImageMessage -> "[图片]"
            is NotifyMessage -> (messageContent as NotifyMessage).content
            is ServiceMessage -> (messageContent as ServiceMessage).name
            is ForwardMessage -> {
                // A forward holding exactly one message shows that inner message's preview, found
                // recursively, so a chain of single forwards ends at the innermost message. Zero
                // or several inner messages show the chat-record placeholder.
                if ((messageContent as ForwardMessage).message.size == 1) {
                    (messageContent as ForwardMessage).message.first().getDescribe()
                } else {
                    "[聊天记录]"
                }
            }
            else -> null
        }
    }

    /**
     * True only when status equals exactly 100. A null status, or any other value, counts as not
     * retracted.
     */
    fun isRetract(): Boolean {
        return status == 100
    }

    /**
     * For a group message with a non-null s, the result is s. Otherwise it is f. For example, with
     * isGroupMessage true and s = "u1" the result is "u1", but with s null it falls back to f.
     */
    fun getRealFId(): String {
        if (isGroupMessage) {
            s?.let {
                return it
            }
        }
        return f
    }

    /**
     * Unwraps forwards that each wrap a single message and returns the innermost non-forward
     * message. A forward of several messages is returned as is, an empty forward yields null, and
     * a non-forward message returns itself.
     */
    fun findOriginMessage(): Message? {
        val content = messageContent
        if (content is ForwardMessage) {
            val oldMessages = content.message
            if (oldMessages.size > 1) {
                return this
            }
            if (oldMessages.size == 1) {
                val firstMessage = oldMessages.first()
                val cc = firstMessage.messageContent
                // Recurses through nested single forwards. For example, Forward[Forward[Text]]
                // resolves to the Text message, and Forward[Forward[A, B]] resolves to the inner
                // forward.
                return if (cc is ForwardMessage) {
                    firstMessage.findOriginMessage()
                } else {
                    firstMessage
                }
            }
            return null
        }
        return this
    }

    fun toDBBean(): MessageEntity {

        // An existing extra wins. buildExtra is only called when extra is null, and the result
        // stays null when there is no content.
        val extra: JSONObject? = messageContent?.extra ?: messageContent?.buildExtra()
        val fileInfoList = MessageUtils.getFileInfoListFromSenderMessage(this)
        // The arguments are positional, so their order must match MessageEntity's constructor
        // exactly. Reordering them would silently store values in the wrong columns.
        return MessageEntity(
            uuid,
            generateChatSessionId(f, t),
            f,
            f,
            t,
            s,
            cc,
            getDescribe(),
            status,
            needAck,
            timestamp,
            realTime,
            ref,
            extra,
            at,
            isSendReadSign,
            "",
            "",
            fileInfoList
        )
    }

    companion object {

        /**
         * Turns a websocket chat payload into a Message. The content subtype comes from the cc
         * value, with null content for unlisted values. For text, HTML line breaks become
         * newlines. For voice and photo, an existing local copy is linked. Files start as not
         * downloaded.
         */
        fun socketMessage2Message(
            chatData: WebsocketChatData,
            extra: JSONObject?,
        ): Message {
            val messageContent: MessageContent? = when (chatData.cc) {
                CC.TEXT.value -> {
                    // The div-wrapped break must be replaced first. Replacing the plain break
                    // first would leave "<div>\n</div>" in the text. For example,
                    // "a<div><br></div>b" becomes "a\nb". A null message becomes an empty text.
                    val message = chatData.message?.replace("<div><br></div>", "\n")
                        ?.replace("<br>", "\n") ?: ""
                    TextMessage(message)
                }
                CC.AUDIO.value -> {
                    val voiceMessage = VoiceMessage(null)
                    voiceMessage.extra = extra
                    // The bucket and object key are read after extra is assigned. The local path
                    // is derived from both, and sdPath is set only when both are non-empty and the
                    // file at that path is non-empty.
                    val bucket = voiceMessage.getBucket()
                    if (!bucket.isNullOrEmpty()) {
                        val objectKey = voiceMessage.getObjectKey()
                        if (!objectKey.isNullOrEmpty()) {
                            val sdPath =
                                ImageLoader.createLocalFilePath(bucket, objectKey, "voice", false)
                            if (isNonEmptyFile(sdPath)){
                                voiceMessage.sdPath = sdPath
                            }
                        }
                    }
                    voiceMessage
                }
                CC.PHOTO.value -> {
                    val imageMessage = ImageMessage(null)
                    imageMessage.extra = extra
                    // Called after extra is assigned and before the bucket lookup, in the same
                    // order as the history and database converters.
                    imageMessage.recoverFixSize()
                    val bucket = imageMessage.getBucket()
                    if (!bucket.isNullOrEmpty()) {
                        val objectKey = imageMessage.getObjectKey()
                        if (!objectKey.isNullOrEmpty()) {
                            val sdPath =
                                ImageLoader.createLocalFilePath(bucket, objectKey, "photo", false)
                            if (isNonEmptyFile(sdPath)){
                                imageMessage.sdPath = sdPath
                            }
                        }
                    }
                    imageMessage
                }
                CC.FILE.value -> {
                    val message = FileMessage(null)
                    message.extra = extra
                    // Files received over the socket always start as UN_DOWNLOAD. Only
                    // dbMessage2Message can mark one DOWNLOAD_SUCCESS.
                    message.status = FileStatus.UN_DOWNLOAD
                    message
                }
                else -> null
            }

            // A null f or t in the payload throws a NullPointerException here.
            var f = chatData.f!!
            var t = chatData.t!!
            var groupId: String? = chatData.s
            // When the payload's f is the current user's uid, f and t are swapped and the group id
            // becomes the user's own uid. For example, f = "me" and t = "B" produce f = "B", t =
            // "me" and s = "me".
            if (chatData.f == UserInfo.uid) {
                f = chatData.t!!
                t = chatData.f!!
                groupId = chatData.f
            }
            return Message(
                f,
                t,
                chatData.cc,
                messageContent,
                chatData.ref
            ).apply {
                at = chatData.at
                uuid = chatData.uuid
                s = groupId
                // Converts through the string form, so a status whose text is not an integer
                // becomes null.
                status = chatData.status?.toString()?.toIntOrNull()
                needAck = chatData.needAck ?: false
                // The constructor received no timestamp, so realTime already holds the clock time
                // at conversion. Only timestamp takes the payload value, which is 0 when the
                // payload has none.
                timestamp = chatData.timestamp ?: 0
            }
        }

        /**
         * Handles the same content types as the socket converter. Text is taken verbatim with no
         * line-break replacement, and s is always set to history.f with no swapping.
         */
        fun historyMessage2Message(history: LoadHistoryResp.MessageHistory): Message {

            // Serializes the typed extra to JSON with moshi, then parses it into a JSONObject, so
            // the content classes can read it the same way as socket extras.
            val extra =
                moshi().adapter(LoadHistoryResp.Extra::class.java).toJson(history.extra).toJSONObject()
            val messageContent: MessageContent? = when (history.cc) {
                CC.TEXT.value -> {
                    TextMessage(history.message ?: "")
                }
                CC.AUDIO.value -> {
                    val voiceMessage = VoiceMessage(null)
                    voiceMessage.extra = extra
                    val bucket = voiceMessage.getBucket()
                    if (!bucket.isNullOrEmpty()) {
                        val objectKey = voiceMessage.getObjectKey()
                        if (!objectKey.isNullOrEmpty()) {
                            val sdPath =
                                ImageLoader.createLocalFilePath(bucket, objectKey, "voice", false)
                            if (isNonEmptyFile(sdPath)){
                                voiceMessage.sdPath = sdPath
                            }
                        }
                    }
                    voiceMessage
                }
                CC.PHOTO.value -> {
                    val imageMessage = ImageMessage(null)
                    imageMessage.extra = extra
                    imageMessage.recoverFixSize()
                    val bucket = imageMessage.getBucket()
                    if (!bucket.isNullOrEmpty()) {
                        val objectKey = imageMessage.getObjectKey()
                        if (!objectKey.isNullOrEmpty()) {
                            val sdPath =
                                ImageLoader.createLocalFilePath(bucket, objectKey, "photo", false)
                            if (isNonEmptyFile(sdPath)){
                                imageMessage.sdPath = sdPath
                            }
                        }
                    }
                    imageMessage
                }
                CC.FILE.value -> {
                    val message = FileMessage(null)
                    message.extra = extra
                    message.status = FileStatus.UN_DOWNLOAD
                    message
                }
                else -> null
            }

            return Message(
                history.f,
                history.t,
                history.cc,
                messageContent,
                history.ref
            ).apply {
                uuid = history.uuid
                s = history.f
                // Defaults differ from the socket path: a missing status means SERVER_SIGN (on the server), and a missing
                // needAck means true instead of false.
                status = history.status?.toString()?.toIntOrNull() ?: MessageStatus.SERVER_SIGN.status
                needAck = history.needAck ?: true
                timestamp = history.timestamp
            }
        }

        /**
         * Rebuilds a Message from a stored entity. Content is restored per type, and local file
         * paths are checked again so that deleted files are not reattached. realTime and
         * isSendReadSign are not read from the entity, so realTime takes the clock time at load.
         */
        suspend fun dbMessage2Message(messageEntity: MessageEntity): Message {
            val messageContent = when (messageEntity.type) {
                CC.TEXT.value -> TextMessage(
                    messageEntity.message ?: ""
                )
                CC.AUDIO.value -> {
                    val voiceMessage = VoiceMessage(null)
                    voiceMessage.extra = messageEntity.extra
                    // Voice uses only the stored path of the first file entry. If that file is
                    // gone, sdPath stays unset, with no rebuild from bucket and key.
                    messageEntity.fileInfoList?.firstOrNull()?.let {
                        if (isNonEmptyFile(it.sdPath)){
                            voiceMessage.sdPath = it.sdPath
                        }
                    }
                    voiceMessage
                }
                CC.PHOTO.value -> {
                    val imageMessage = ImageMessage(null)
                    imageMessage.extra = messageEntity.extra
                    imageMessage.recoverFixSize()
                    // For a photo, the stored path is tried first. If that file is empty or
                    // missing, the path is rebuilt from the stored bucket and object key and used
                    // only if a non-empty file exists there.
                    messageEntity.fileInfoList?.firstOrNull()?.let {
                        if (isNonEmptyFile(it.sdPath)){
                            imageMessage.sdPath = it.sdPath
                        }else{
                            val bucket = it.bocketName
                            if (!bucket.isNullOrEmpty()) {
                                val objectKey = it.objtctKey
                                if (!objectKey.isNullOrEmpty()) {
                                    val sdPath =
                                        ImageLoader.createLocalFilePath(bucket, objectKey, "photo", false)
                                    if (isNonEmptyFile(sdPath)){
                                        imageMessage.sdPath = sdPath
                                    }
                                }
                            }
                        }
                    }
                    imageMessage
                }
                CC.FILE.value -> {
                    val message = FileMessage()
                    message.extra = messageEntity.extra
                    messageEntity.fileInfoList?.firstOrNull()?.let {
                        // The file is marked DOWNLOAD_SUCCESS only when checkUri accepts the
                        // stored URI. Otherwise the message keeps its default status and has no
                        // sdUri.
                        if (checkUri(it.sdUri)) {
                            message.sdUri = Uri.parse(it.sdUri)
                            message.status = FileStatus.DOWNLOAD_SUCCESS
                        }
                    }
                    message
                }
                NotifyCC.SERVICE_CHANNEL.value -> ServiceMessage.recoverFromDBExtra(messageEntity.extra)
                // A null type is handled as a notify message, which matches obtainNotifyMessage
                // building with a null cc. Stored extra is preferred, and the plain message text,
                // or an empty string, is the fallback.
                null -> {
                    messageEntity.extra?.let {
                        NotifyMessage(it)
                    } ?: NotifyMessage(messageEntity.message ?: "")
                }
                CC.FORWARD.value -> ForwardMessage.recoverFromDBExtra(messageEntity.extra)
                // A call record with null extra throws a NullPointerException here.
                CC.CALL.value -> CallRecordMessage.recoverFromDBExtra(messageEntity.extra!!)
                else -> null
            }
            return Message(
                f = messageEntity.senderId,
                t = messageEntity.offerId,
                cc = messageEntity.type,
                messageContent = messageContent,
                ref = messageEntity.ref
            ).apply {
                // uuid and timestamp are restored after construction, replacing the fresh random
                // uuid and clock time that the constructor set.
                uuid = messageEntity.messageId
                s = messageEntity.s
                status = messageEntity.status
                needAck = messageEntity.needAck
                timestamp = messageEntity.time
                at = messageEntity.at
            }
        }


        fun obtainAiMessage(
            f: String,
            message: String,
            aiChatBean: AiChatBean,
            cc: Int,
            localUri: String? = null,
            cloudUri: String? = null
        ): Message {
            // t is the AI chat's id, which also goes into the AiMessage content.
            return Message(
                f = f,
                t = aiChatBean.id,
                cc = cc,
                messageContent = AiMessage(message, aiChatBean.id, localUri, cloudUri)
            )
        }

        /**
         * @param f 发出消息的用户 UIN
         * @param t 接收消息的对象 UIN / gId
         * @param message 普通文本消息 含@消息须增加extra json字段
         * */
        fun obtainTextMessage(
            f: String,
            t: String,
            message: String,
            ref: String? = null,
            atMembers: Map<Int, Pair<String, String>>? = null
        ): Message {
            return Message(
                f = f,
                t = t,
                cc = CC.TEXT.value,
                messageContent = TextMessage(message),
                ref = ref
            ).apply {
                // A message for which isGrid(f, t) holds gets s = f, so that getRealFId and
                // toDBBean see it.
                if (isGrid(f, t)) {
                    s = f
                }
                // @ info is added only when a member map is given and the text actually contains
                // '@'. For example, "hello" with members given gets no @ info.
                if (atMembers != null && message.contains('@')) {
                    MessageUtils.addAtMessageInfo(this, atMembers)
                }
            }
        }

        fun obtainImageMessage(
            f: String,
            t: String,
            localAbsolutePath: String,
        ): Message {
            return Message(
                f = f,
                t = t,
                cc = CC.PHOTO.value,
                messageContent = ImageMessage(localAbsolutePath).apply {
                    // java.io.File.length returns 0 for a missing file, so a bad path records size
                    // 0 rather than failing.
                    putFileInfo(java.io.File(localAbsolutePath).length())
                    putImageSize(localAbsolutePath)
                    // The name stored in extra is the last segment of the path. For example,
                    // "/a/b/pic.jpg" gives "pic.jpg".
                    val name = File(localAbsolutePath).name
                    putName2Extra(name)
                }
            ).apply {
                if (isGrid(f, t)) {
                    s = f
                }
            }
        }

        /**
         * @param f 发出消息的用户 UIN
         * @param t 接收消息的对象 UIN / gId
         * @param localAbsolutePath 语音文件绝对存放路径
         * @param dur 语音持续总时长
         */
        fun obtainVoiceMessage(
            f: String,
            t: String,
            localAbsolutePath: String,
            dur: String
        ): Message {
            val voiceMessage =
                VoiceMessage(localAbsolutePath).apply {
                    putFileInfo(java.io.File(localAbsolutePath).length())
                    putDuration(dur)
                    // The duration string is stored together with this fixed unit pattern, so
                    // callers should pass dur in that format.
                    putTimeUnit("HH:mm:ss")
                }

            return Message(
                f = f,
                t = t,
                cc = CC.AUDIO.value,
                messageContent = voiceMessage
            ).apply {
                if (isGrid(f, t)) {
                    s = f
                }
            }
        }

        fun obtainFileMessage(
            f: String,
            t: String,
            localUri: Uri,
        ): Message {

            val fileMessage = FileMessage(localUri).apply {
                // Size and name come from querying the URI through the IMCenter context, not from
                // a file path.
                val fileInfoByUri = FileInfoUtils.queryFileInfo(IMCenter.getInstance().context, localUri)
                putFileInfo(fileInfoByUri.size)
                putName2Extra(fileInfoByUri.name)
                // Marked DOWNLOAD_SUCCESS because the content is already local, unlike received
                // files, which start as UN_DOWNLOAD.
                status = FileStatus.DOWNLOAD_SUCCESS
            }

            return Message(
                f = f,
                t = t,
                cc = CC.FILE.value,
                messageContent = fileMessage
            ).apply {
                if (isGrid(f, t)) {
                    s = f
                }
            }
        }


        /**
         * @param sid 本地消息展示的会话ID
         * @param notifyDes 通知消息描述
         * @param opt 操作方式
         */
        fun obtainNotifyMessage(
            sid: String,
            notifyDes: String,
            opt: String,
            uidList: List<String>? = null,
            inviter: String? = null
        ): Message =
            Message(sid, sid, null, NotifyMessage(notifyDes, opt, sid, uidList, inviter))


        /**
         * @param f 发消息的用户ID
         * @param t 收消息的用户ID / gId
         * @param uuid 展示状态的消息uuid
         * @param cc 消息类型
         * @param msgStatus 发消息展示状态
         * @param reads 已读消息数
         * */
        fun obtainSignMessage(
            f: String,
            t: String,
            uuid: String,
            cc: Int? = null,
            msgStatus: Int? = null,
            reads: Int? = null,
            ack: String? = null,
            seq: String? = null
        ): Message = Message(
            f, t, cc, SignMessage(
                ack = ack,
                seq = seq
            ), uuid = uuid, status = msgStatus, reads = reads
        )

        fun obtainServiceMessage(
            uuid: String,
            t: String,
            timestamp: Long,
            opt: String,
            optVal: JSONObject?
        ): Message {
            // The resulting value becomes f, so service messages are addressed from a service id.
            // Without optVal, the appId passed on is null.
            val serviceT = ServiceMessage.getServiceT(opt, optVal?.optString("appId"))
            val cc = NotifyCC.SERVICE_CHANNEL.value
            val messageContent = ServiceMessage.buildFromSocket(opt, optVal)

            return Message(
                f = serviceT,
                t = t,
                cc = cc,
                messageContent = messageContent,
                uuid = uuid,
                timestamp = timestamp
            )
        }


        fun obtainCallMessage(
            f: String,
            t: String,
            callType: CallType,
            signalType: CallSignalType,
            roomId: String,
            sdpMid: String? = null,
            sdpMLineIndex: Int? = null,
            candidate: String? = null,
            type: String? = null,
            sdp: String? = null,
            callId: String? = null,
            callStatus: CallRoom.CallStatus? = null,
            speakingDur: String = "",
        ): Message {
            // These signalling values travel in extra rather than as typed fields.
            val messageContent = CallMessage(callType = callType, signalType = signalType, roomId = roomId, callId = callId, speakingDur = speakingDur)
            if (messageContent.extra == null) {
                messageContent.extra = JSONObject()
            }
            // With org.json, putting a null value removes the key, so optional arguments left null
            // are simply absent from extra.
            messageContent.extra?.put("sdpMid", sdpMid)
            messageContent.extra?.put("sdpMLineIndex", sdpMLineIndex)
            messageContent.extra?.put("candidate", candidate)
            messageContent.extra?.put("sdp", sdp)
            // The type is lowercased, so "OFFER" is sent as "offer".
            messageContent.extra?.put("type", type?.lowercase())
            // The cc here is MsgType.CALL.value, while obainCallRecordMessage uses CC.CALL.value.
            return Message(
                f = f,
                t = t,
                cc = MsgType.CALL.value,
                messageContent = messageContent
            )
        }


        fun obtainWithDrawMessage(message: Message): Message {
            // Keeps the target's uuid, timestamp and s so the withdrawal refers to the same
            // message. cc is 100, and needAck is forced true.
            return Message(
                f = message.f,
                t = message.t,
                cc = 100,
                uuid = message.uuid,
                messageContent = WithDrawMessage(),
                needAck = true,
                timestamp = message.timestamp
            ).apply {
                s = message.s
            }
        }

        fun obtainForwardMessage(
            f: String,
            t: String,
            transIds: List<String>,
            messages: List<Message>,
        ): Message {
            // transIds and messages are stored as given. getDescribe and findOriginMessage later
            // read the messages list.
            return Message(
                f = f,
                t = t,
                cc = CC.FORWARD.value,
                messageContent = ForwardMessage(
                    transId = transIds,
                    message = messages
                )
            )
        }

        fun obainCallRecordMessage(
            f: String,
            t: String,
            launchType: LaunchType,
            callId: String,
            roomId: String,
            endType: Int,
            speakerDuring: String
        ): Message {
            // Arguments are passed positionally into CallRecordMessage, so their order must match
            // that constructor.
            val messageContent =
                CallRecordMessage(
                    launchType, callId, roomId, endType, speakerDuring
                )
            return Message(
                f = f,
                t = t,
                cc = CC.CALL.value,
                messageContent = messageContent
            )
        }


    }
}
