/*
 * Converts a stored MessageRecord into an AppMsgBean2 and caches the result. The one suspend
 * extension, toAppMsg, picks a snapshot payload first by message type and then by cc. It reads the
 * record's extra JSON with the injected Moshi or with org.json accessors, and resolves users,
 * groups and related messages through the info providers and ImMessageRepository. Reply targets go
 * through toAppMsg again, so every record it converts also lands in MessageCache2.
 */
package com.ixlevel.whochat.imlib.v2.utils

import android.util.Log
import app.msg.AppMsgBean2
import com.garbetra.base.utils.message.isGrid
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.enums.NotifyCC
import com.garbetra.imcore.message.model.AudioMessage
import com.garbetra.imcore.message.model.ImageMessage
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.ixlevel.whochat.imlib.v2.app.message.model.AudioSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.EmojiSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.FileSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.ForwardSnapShotV2
import com.ixlevel.whochat.imlib.v2.app.message.model.ImageSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.ServiceMessageSnapV2
import com.ixlevel.whochat.imlib.v2.app.message.model.SessionNotifySnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.ShareLiveSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.ShareMomentSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.SnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.TextSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.user.GroupInfoProvider
import com.ixlevel.whochat.imlib.v2.app.user.UserInfoProvider
import com.ixlevel.whochat.repository.ImMessageRepository
import util.parseDuration
import app.message.cache.MessageCache2
import im.model.MessageRecord
import org.koin.java.KoinJavaComponent

object RecoverUtils {
    /**
     * Both dependencies are resolved lazily from Koin on first access, so Koin must be started
     * before toAppMsg runs.
     */
    val messageRepository: ImMessageRepository by KoinJavaComponent.inject(ImMessageRepository::class.java)
    val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)

    /**
     * 将消息记录转换为 AppMsgBean，并写入缓存
     */
    suspend fun MessageRecord.toAppMsg(): AppMsgBean2 {
        // Any msgType/cc pair not listed here yields a null snap, and the bean is still built.
        // Branches wrapped in runCatching turn any failure into null. The bare fromJson branches
        // (photo, audio, file, service channel) let parse exceptions reach the caller.
        val snap: SnapBeanV2? = when (msgType) {
            MsgType.CHAT.value -> when (cc) {
                CC.TEXT.value -> TextSnapBeanV2(message, at)
                // extra.toString() turns a null extra into the text "null" before parsing.
                CC.PHOTO.value -> moshi.adapter(ImageMessage::class.java).fromJson(extra.toString())
                    ?.let {
                        //修复图片宽高
                        it.fixWH()
                        // fixWH is called before fixWidth and fixHeight are read, so the snapshot
                        // gets the adjusted size.
                        ImageSnapBeanV2(it.filePath, it.bucket, it.objectKey, it.fixWidth, it.fixHeight)
                    }

                CC.AUDIO.value -> moshi.adapter(AudioMessage::class.java).fromJson(extra.toString())
                    ?.let {
                        AudioSnapBeanV2(
                            it.filePath,
                            it.playtime.parseDuration(it.timeUnit),
                            it.bucket,
                            it.objectKey
                        )
                    }

                CC.FILE.value -> moshi.adapter(FileSnapBeanV2::class.java).fromJson(extra.toString())

                CC.EMOJI.value -> runCatching {
                    // Only the first entry of categoryIdList is kept. A missing optVal gives a
                    // null snap.
                    extra?.optJSONObject("optVal")?.let { optVal ->
                        EmojiSnapBeanV2(
                            optVal.optJSONArray("categoryIdList")?.opt(0)?.toString(),
                            optVal.opt("eid")?.toString(),
                            optVal.opt("desc")?.toString(),
                            optVal.opt("bucketName")?.toString(),
                            optVal.opt("fileName")?.toString()
                        )
                    }
                }.getOrNull()

                CC.SHARE_LIVE.value -> runCatching {
                    // org.json optString already returns an empty string for a missing key, so the
                    // elvis fallback only matters when extra itself is null.
                    val title = extra?.optString("title") ?: ""
                    val picUrl = extra?.optString("picUrl") ?: ""
                    val bType = extra?.optString("bType") ?: ""
                    val context = extra?.optString("context") ?: ""
                    val app = extra?.optString("app") ?: ""
                    val stream = extra?.optString("stream") ?: ""
                    val uid = extra?.optString("uid") ?: ""
                    // The constructor takes app and stream before context, an order unlike the
                    // reads above.
                    ShareLiveSnapBeanV2(title, picUrl, bType, app, stream, context, uid)
                }.getOrNull()

                CC.SHARE_MOMENT.value -> runCatching {
                    val type = Types.newParameterizedType(List::class.java, String::class.java)
                    val adapter = moshi.adapter<List<String>>(type)
                    // source must itself be a JSON array of strings encoded in a string. If it is
                    // empty or malformed, fromJson throws, and the whole share snapshot becomes
                    // null.
                    val source = adapter.fromJson(extra?.optString("source") ?: "")
                    val userId = extra?.optString("userId") ?: ""
                    val name = extra?.optString("name") ?: ""
                    val avatar = extra?.optString("avatar") ?: ""
                    // title is the only field left nullable. It is null rather than empty when
                    // extra is null.
                    val title = extra?.optString("title")
                    val link = extra?.optString("link") ?: ""
                    val linkMobileUrl = extra?.optString("linkmobileurl") ?: ""
                    val iconUrl = extra?.optString("iconUrl") ?: ""
                    ShareMomentSnapBeanV2(userId, name, avatar, link, linkMobileUrl, title, iconUrl, source)
                }.getOrNull()

                CC.FORWARD.value -> runCatching {
                    extra?.let { json ->
                        var firstId: String? = null
                        // The first two entries of the source array are taken as the two
                        // participant ids.
                        var secondId: String? = null
                        json.optJSONArray("source")?.let { source ->
                            firstId = source.opt(0)?.toString()
                            secondId = source.opt(1)?.toString()
                        }
                        var title = "会话记录"
                        val isGroupChat = runCatching {
                            // If either id is missing, the non-null assertion throws and
                            // isGroupChat becomes null. In that case neither branch below runs and
                            // the default title stays.
                            isGrid(firstId!!, secondId!!)
                        }.getOrNull()
                        if (isGroupChat == true) {
                            title = "群聊的会话记录"
                        } else if (isGroupChat == false) {
                            // The two-name title is used only when both ids and both display names
                            // are non-empty. Otherwise the default title is kept.
                            if (!firstId.isNullOrEmpty() && !secondId.isNullOrEmpty()) {
                                val firstName = UserInfoProvider.getUserInfoAsync(firstId!!)?.showName
                                val secondName = UserInfoProvider.getUserInfoAsync(secondId!!)?.showName
                                if (!firstName.isNullOrEmpty() && !secondName.isNullOrEmpty()) {
                                    title = firstName + "和" + secondName + "的会话记录"
                                }
                            }
                        }
                        // 最多取前 4 条被转发的消息，本地没有时从远端拉取
                        val messages = message?.split(",")?.take(4)?.mapNotNull { id ->
                            val record = messageRepository.findMessage(id)
                                ?: messageRepository.fetchRemoteMessage(id)
                                    ?.let { ConvertUtils.toMessage(it) }
                            // Ids found neither locally nor remotely are dropped by mapNotNull.
                            // Remote hits are not saved here, unlike reply targets. For example,
                            // "a,b,c,d,e" gives at most 4 preview items but keeps all 5 ids in the
                            // last argument.
                            record?.let {
                                val author = UserInfoProvider.getUserInfoAsync(it.sourceId)
                                ForwardSnapShotV2.MsgItemSnapV2(author?.showName ?: "", it.message ?: "")
                            }
                        }
                        ForwardSnapShotV2(
                            title,
                            messages,
                            listOf(firstId, secondId).filterNotNull(),
                            message?.split(",") ?: emptyList<String>()
                        )
                    }
                }.getOrNull()

                else -> null
            }

            // In the session-operation and meeting branches, uidList is a comma-separated id
            // string. Users the provider cannot resolve are silently left out of members.
            MsgType.NOTIFY.value -> when (cc) {
                NotifyCC.SESSION_OPERATION_CHANGE.value -> runCatching {
                    val content = extra?.opt("content")?.toString()
                    val opt = extra?.opt("opt")?.toString()
                    val groupInfo = extra?.opt("gid")?.toString()
                        ?.let { GroupInfoProvider.getGroupInfoAsync(it) }
                    val members = extra?.opt("uidList")?.toString()?.split(",")
                        ?.mapNotNull { UserInfoProvider.getUserInfoAsync(it) }
                    val inviter = extra?.opt("inviter")?.toString()
                        ?.let { UserInfoProvider.getUserInfoAsync(it) }
                    SessionNotifySnapBeanV2(content, opt, groupInfo, members, inviter)
                }.getOrNull()

                NotifyCC.SERVICE_CHANNEL.value -> moshi.adapter(ServiceMessageSnapV2::class.java)
                    .fromJson(extra.toString())

                // This builds the same SessionNotifySnapBeanV2 from the same keys as the
                // session-operation branch above.
                NotifyCC.MEETING_NOTIFICATION.value -> runCatching {
                    val content = extra?.opt("content")?.toString()
                    val opt = extra?.opt("opt")?.toString()
                    val groupInfo = extra?.opt("gid")?.toString()
                        ?.let { GroupInfoProvider.getGroupInfoAsync(it) }
                    val members = extra?.opt("uidList")?.toString()?.split(",")
                        ?.mapNotNull { UserInfoProvider.getUserInfoAsync(it) }
                    val inviter = extra?.opt("inviter")?.toString()
                        ?.let { UserInfoProvider.getUserInfoAsync(it) }
                    SessionNotifySnapBeanV2(content, opt, groupInfo, members, inviter)
                }.getOrNull()

                // Schedule messages get no snapshot payload.
                NotifyCC.SCHEDULE_MESSAGE.value -> null

                else -> null
            }

            else -> null
        }

        // The author is looked up for every record, even when snap is null.
        val userInfo = UserInfoProvider.getUserInfoAsync(sourceId)
        val appMsg = AppMsgBean2(
            uuid = uuid,
            authorInfo = userInfo,
            isGroupMsg = isGroup,
            msgType = msgType,
            cc = cc,
            createTime = createTime,
            // 引用消息：依次从缓存、本地库、远端获取，远端结果会先写入本地库
            replyMsg = ref?.let { refId ->
                MessageCache2[refId]
                    ?: messageRepository.findMessage(refId)?.toAppMsg()
                    ?: messageRepository.fetchRemoteMessage(refId)
                        ?.let { ConvertUtils.toMessage(it) }
                        ?.let { record ->
                            messageRepository.saveMessage(record)
                            // Reply resolution recurses through toAppMsg, so a chain of references
                            // is converted and cached link by link. Only a remote fetch is saved
                            // to the repository first.
                            record.toAppMsg()
                        }
            },
            data = snap,
        )
        Log.d("AppMsgBeanCache", "ConvertUtils - toAppMsg:" + appMsg.uuid)
        // The bean is cached only after the snapshot and reply have been built.
        MessageCache2.put(appMsg)
        return appMsg
    }

}
