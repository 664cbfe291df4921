/*
 * Builds outgoing Message objects for each kind of content, and builds the SignMessage receipt.
 * Every Message returned here has needAck set to true. Most builders take cc from an enum value
 * and leave uuid to the Message default, while the AI V2 and forward builders set uuid themselves.
 * The audio, file, forward, image and text builders copy f into s only after construction, because
 * they read isGroup from the finished Message. createTextMessage also hands mention data to
 * MessageUtils.
 */
package com.garbetra.imcore.message

import android.net.Uri
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.Channel
import com.garbetra.imcore.enums.CommandCC
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.message.model.AiMessage
import com.garbetra.imcore.message.model.AiMessageV2
import com.garbetra.imcore.message.model.AudioMessage
import com.garbetra.imcore.message.model.FileMessage
import com.garbetra.imcore.message.model.ForwardMessage
import com.garbetra.imcore.message.model.ImageMessage
import com.garbetra.imcore.message.model.Message
import com.garbetra.imcore.message.model.RecallMessage
import com.garbetra.imcore.message.model.RemoteEmojiMessage
import com.garbetra.imcore.message.model.ShareLiveMessage
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.garbetra.imcore.message.model.SignMessage
import com.garbetra.imcore.message.model.TextMessage
import java.util.UUID

object MessageFactory {
    fun createAiMessage(
        f: String,
        message: String,
        aiChannel: String,
        cc: Int,
        localUri: String? = null,
        cloudUri: String? = null
    ): Message<*> {
        // cc comes from the caller instead of an enum. t is set to the same aiChannel string that
        // goes into the content.
        return Message(
            f = f,
            messageContent = AiMessage(
                message = message,
                channel = aiChannel,
                localUri = localUri,
                cloudUri = cloudUri,
            ),
            cc = cc,
            t = aiChannel,
            needAck = true,
        )
    }

    /**
     * Callers may pass their own uuid; otherwise each call gets a fresh random one.
     */
    fun createAiMessageV2(
        uuid: String = UUID.randomUUID().toString(),
        f: String,
        message: String,
        aiType: Int? = null,
        aiSubType: String? = null,
        actType: String? = null
    ): Message<*> {
        // The channel is a fixed Channel value, used both inside the content and as t. No cc is
        // passed, so the Message default applies.
        val channel = Channel.FASTGPT.value
        return Message(
            uuid = uuid,
            f = f,
            messageContent = AiMessageV2(
                message = message,
                channel = channel,
                aiType = aiType,
                aiSubType = aiSubType,
                actType = actType
            ),
            t = channel,
            needAck = true,
        )
    }

    fun createAudioMessage(
        f: String,
        t: String,
        filePath: String,
        dur: String
    ): Message<*> {
        return Message(
            f = f,
            t = t,
            messageContent = AudioMessage.create(filePath, dur),
            cc = CC.AUDIO.value,
            needAck = true,
        ).apply {
            // isGroup is only known once the Message exists, so s is set afterwards. For a group,
            // s becomes f; otherwise s keeps its default.
            if (this.isGroup) {
                this.s = f
            }
        }
    }

    fun createEmojiMessage(
        f: String,
        t: String,
        emojiMessage: RemoteEmojiMessage,
    ): Message<*> {
        return Message(
            f = f,
            t = t,
            messageContent = emojiMessage,
            cc = CC.EMOJI.value,
            needAck = true,
        )
    }

    fun createFileMessage(
        f: String,
        t: String,
        fileUri: Uri
    ): Message<*> {
        return Message(
            f = f,
            t = t,
            messageContent = FileMessage.create(fileUri),
            cc = CC.FILE.value,
            needAck = true,
        ).apply {
            if (this.isGroup) {
                this.s = f
            }
        }
    }

    fun createForwardMessage(
        f: String,
        chatUid: String,
        transIds: List<String>,
        messages: List<Message<*>>,
        isParent: Boolean
    ): Message<ForwardMessage> {
        // The uuid is made up front because it is needed twice: as the Message uuid and as
        // parentUUID inside the content, which ties the forward content to its own message.
        val uuid = UUID.randomUUID().toString()
        return Message(
            uuid = uuid,
            f = f,
            t = "1000",
            messageContent = ForwardMessage(
                transId = transIds,
                message = messages,
                isParent = isParent,
                parentUUID = uuid,
                source = listOf(f, chatUid),
                retryMsg = false,
            ),
            cc = CC.FORWARD.value,
            needAck = true,
        ).apply {
            if (this.isGroup) {
                this.s = f
            }
        }
    }

    fun createImageMessage(
        f: String,
        t: String,
        filePath: String
    ): Message<*> {
        return Message(
            messageContent = ImageMessage.create(filePath),
            cc = CC.PHOTO.value,
            f = f,
            t = t,
            needAck = true,
        ).apply {
            if (this.isGroup) {
                this.s = f
            }
        }
    }

    /**
     * Builds a command instead of a chat message. It copies f, t and s straight from the original,
     * so no isGroup check is needed. The original's uuid travels as a one-element list, with cc
     * from CommandCC.RECALL and msgType COMMAND.
     */
    fun createRecallMessage(message: Message<*>): Message<*> {
        return Message(
            f = message.f,
            messageContent = RecallMessage(listOf(message.uuid)),
            t = message.t,
            cc = CommandCC.RECALL.code,
            needAck = true,
            s = message.s,
            msgType = MsgType.COMMAND,
        )
    }

    fun createShareLiveMessage(f: String, t: String, content: ShareLiveMessage): Message<*> {
        return Message(
            f = f,
            t = t,
            messageContent = content,
            cc = CC.SHARE_LIVE.value,
            needAck = true,
        )
    }

    fun createShareMomentMessage(
        f: String,
        content: ShareMomentMessage
    ): Message<ShareMomentMessage> {
        // t is fixed rather than taken from the caller, and status is set to 1 at construction,
        // which no other Message builder here does.
        return Message(
            f = f,
            t = "1000",
            messageContent = content,
            cc = CC.SHARE_MOMENT.value,
            needAck = true,
            status = 1,
        )
    }

    /**
     * The receipt of a received message: status 1 with its uuid, cc, ack and seq.
     */
    fun createSignMessage(
        uuid: String,
        cc: Int?,
        ack: String,
        seq: String
    ): SignMessage {
        // cc is nullable and is passed into the receipt unchanged.
        return SignMessage(
            status = 1,
            cc = cc,
            uuid = uuid, ack = ack, seq = seq
        )
    }

    fun createTextMessage(
        f: String, t: String, conetnt: String,
        ref: String? = null,
        atMembers: Map<Int, Pair<String, String>>? = null
    ): Message<*> {
        return Message(
            f = f,
            messageContent = TextMessage(conetnt),
            t = t,
            cc = CC.TEXT.value,
            needAck = true,
            ref = ref
        ).apply {
            // The group check runs before the mention step, so s is already set when MessageUtils
            // sees the message.
            if (this.isGroup) {
                this.s = f
            }
            // Mention info is added only when a map is given and the text contains '@'. For
            // example, content "hi" with a non-null atMembers adds nothing. The map goes to
            // MessageUtils.addAtMessageInfo unchanged.
            if (atMembers != null && conetnt.contains('@')) {
                MessageUtils.addAtMessageInfo(this, atMembers)
            }
        }
    }
}
