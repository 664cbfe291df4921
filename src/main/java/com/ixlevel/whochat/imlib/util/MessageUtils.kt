/*
 * Helpers that turn IM message models into display text and storage records. The call record text
 * reads the current user from UserInfo and may suspend to load the other party's profile through
 * IMCenter. addAtMessageInfo changes the given message in place.
 */
package com.ixlevel.whochat.imlib.util

import android.util.Log
import com.garbetra.imcore.enums.LaunchType
import com.garbetra.imcore.message.model.CallRecordMessage
import com.garbetra.base.utils.isNonEmptyFile
import com.ixlevel.whochat.data.local.entity.MessageEntity
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.model.Message
import com.ixlevel.whochat.imlib.model.message.FileMessage
import com.ixlevel.whochat.imlib.model.message.ImageMessage
import com.ixlevel.whochat.imlib.model.message.TextMessage
import com.ixlevel.whochat.imlib.model.message.VoiceMessage
import com.ixlevel.whochat.store.UserInfo

object MessageUtils {
    private val TAG = MessageUtils::class.simpleName

    /**
     * Returns (name, action text). Room ownership swaps which wording is used: for an audio record
     * of type 0, the owner gets (own name, 取消了语音通话) and anyone else gets (own name, 拒绝了语音通话).
     */
    suspend fun handleCallRecordText(fromId: String,toId: String, message: CallRecordMessage): Pair<String,String> {
        val showStyle =
            if (message.launchType.type == LaunchType.AUDIO.type) "语音通话" else "视频通话"
        val isHomeOwner = UserInfo.instance.uid == message.roomId//我是房主

        return when (message.type) {
            0 -> {
                // 拒绝：显示本人名称
                var myName = ""
                myName = UserInfo.instance.userName ?: UserInfo.instance.userPhone?: UserInfo.instance.email?: ""
                Log.d(TAG, "handleCallRecordText: myName = $myName")
                val subStr = if(isHomeOwner) "取消了${showStyle}" else "拒绝了${showStyle}"
                Pair(myName, subStr)
            }
            1 -> {
                // 取消：显示对方名称

                val userID = if (UserInfo.instance.uid == fromId) toId else fromId
                val info = IMCenter.getInstance().userInfoManager
                    .loadUserInfo(userID)
                val subStr = if(isHomeOwner) "拒绝了${showStyle}" else "取消了${showStyle}"
                Pair(info?.name?:"", subStr)
            }
            else -> {
                val subStr ="通话结束：${message.speakerDuring}"
                Pair("", subStr)
            }
        }
    }

    /** The cloud and local place of a picture, voice or file message's file; null for other types. */
    fun getFileInfoListFromSenderMessage(message: Message): List<MessageEntity.FileInfo>? {
        val content = message.messageContent ?: return null
        // Any other content type still returns null. Local paths are kept only when they point to
        // a non-empty file.
        val info = MessageEntity.FileInfo(content.getBucket(), content.getObjectKey(), null, null)
        when (content) {
            is ImageMessage -> info.sdPath = content.sdPath.takeIf { isNonEmptyFile(it) }
            is VoiceMessage -> info.sdPath = content.sdPath.takeIf { isNonEmptyFile(it) }
            is FileMessage -> info.sdUri = content.sdUri?.toString()
            else -> return null
        }
        return listOf(info)
    }

    /**
     * Takes the mentions out of a text message and records them in its at field
     * ("uid:offset,..."), as the IM core's addAtMessageInfo does; atMember maps each mention's
     * offset to its (text, uid), in ascending offsets.
     */
    fun addAtMessageInfo(message: Message, atMember: Map<Int, Pair<String, String>>) {
        // The message must hold a TextMessage, and this cast runs even when atMember is empty.
        val content = message.messageContent as TextMessage
        if (atMember.isEmpty()) return
        val atMessageInfo = mutableListOf<String>()
        var text = content.content
        var off = 0
        // Each removal shortens the text, so later offsets move back by the lengths already
        // removed. Example: 'hi @Bob there @Al' with {3: (@Bob, u1), 14: (@Al, u2)} becomes 'hi
        // there ' with at 'u1:3,u2:10'.
        atMember.keys.forEachIndexed { i, k ->
            val offset = k - off
            atMember[k]?.let {
                text = text.removeRange(offset, offset + it.first.length)
                atMessageInfo.add("${it.second}:${offset}")
                off += it.first.length
            }
        }
        content.content = text
        message.at = atMessageInfo.joinToString(",")
    }
}
