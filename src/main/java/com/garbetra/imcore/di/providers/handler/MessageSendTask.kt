package com.garbetra.imcore.di.providers.handler

import android.net.Uri
import app.session.SessionStore
import app.util4.AppContext
import com.garbetra.base.utils.computeMd5
import com.garbetra.base.utils.isNonEmptyFile
import com.garbetra.imcore.enums.PendingMessageStatus
import com.garbetra.imcore.ipc.PendingMessageV2
import com.garbetra.imcore.message.MessageUtils
import com.garbetra.imcore.message.model.AiMessage
import com.garbetra.imcore.message.model.AiMessageV2
import com.garbetra.imcore.message.model.AudioMessage
import com.garbetra.imcore.message.model.CallSignMessage
import com.garbetra.imcore.message.model.FileMessage
import com.garbetra.imcore.message.model.ForwardMessage
import com.garbetra.imcore.message.model.ImageMessage
import com.garbetra.imcore.oss.OssClientManager
import com.squareup.moshi.Moshi
import imcore.state.ImConfig
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * Sends one pending message: the first attempt is attached (reported once), a photo, voice or
 * file whose content is not yet in the object store is uploaded to user-file/{md5}.{ext} in the
 * session's bucket, and then the CHAT frame is handed to the sender. A message tried
 * ImConfig.maxRetries times fails with RETRY_OUT; a failed upload with FILE_UPLOAD_ERROR.
 */
class MessageSendTask(private val pending: PendingMessageV2) {
    private val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)

    suspend fun send(
        attachCallback: suspend () -> Unit,
        sendCallback: suspend (String) -> Unit,
        errorCallback: suspend (PendingMessageStatus.SendFailureReason) -> Unit
    ) {
        if (pending.commandStatus == PendingMessageStatus.COMMAND_INIT) {
            attachCallback()
        }
        if (pending.errorCount >= ImConfig.maxRetries) {
            errorCallback(PendingMessageStatus.SendFailureReason.RETRY_OUT)
        } else if (!uploadContent()) {
            errorCallback(PendingMessageStatus.SendFailureReason.FILE_UPLOAD_ERROR)
        } else {
            sendCallback(frame().toString())
        }
    }

    /** The CHAT frame: {uuid, f, t, s?, cc, message, timestamp, msgType, needAck, ref, at, extra, transId?, the call fields?}. */
    private fun frame(): JSONObject {
        val m = pending.message
        val content = m.messageContent
        val json = JSONObject()
            .put("uuid", m.uuid)
            .put("f", m.f)
            .put("t", m.t)
            .put("cc", m.cc)
            .put("timestamp", m.timestamp)
            .put("msgType", m.msgType.value)
            .put("needAck", m.needAck)
            .put("message", when (content) {
                // A question to an AI goes out as its text.
                is AiMessage -> content.message
                is AiMessageV2 -> content.message ?: ""
                else -> content?.let { with(MessageUtils) { it.toDBMessage() } } ?: ""
            })
        m.s?.let { json.put("s", it) }
        m.ref?.let { json.put("ref", it) }
        m.at?.let { json.put("at", it) }
        content?.buildExtra(moshi)?.let { json.put("extra", it) }
        if (content is ForwardMessage) {
            json.put("transId", JSONArray(content.transId))
        }
        // A call signal carries its fields beside the extra, as the CALL frames that arrive do.
        if (content is CallSignMessage) {
            json.put("unit", content.unit).put("callType", content.callType).put("signalType", content.signalType)
                .put("roomId", content.roomId).put("callId", content.callId).put("subject", content.subject)
                .put("invitee", content.invitee?.let { JSONArray(it) }).put("initiator", content.initiator)
                .put("gRef", content.gRef).put("isConnected", content.isConnected).put("speakingDur", content.speakingDur)
        }
        return json
    }

    /** True when there is nothing to upload or the upload succeeded. */
    private suspend fun uploadContent(): Boolean {
        val content = pending.message.messageContent
        val local: Uri = when {
            content is ImageMessage && content.objectKey.isNullOrEmpty() && isNonEmptyFile(content.filePath) ->
                Uri.fromFile(File(content.filePath!!))
            content is AudioMessage && content.objectKey.isNullOrEmpty() && isNonEmptyFile(content.filePath) ->
                Uri.fromFile(File(content.filePath!!))
            content is FileMessage && content.objectKey.isNullOrEmpty() && content.fileUri != null -> content.fileUri!!
            else -> return true
        }
        val client = OssClientManager.getInstance().getClient() ?: return false
        val bucket = SessionStore.instance.getSessionKey()
        val name = local.lastPathSegment.orEmpty()
        val key = "user-file/" + local.computeMd5(AppContext.getAppContext()) +
            (if (name.contains('.')) "." + name.substringAfterLast('.') else "")
        OssClientManager.getInstance().uploadFileByUri(client, bucket, key, local) ?: return false
        when (content) {
            is ImageMessage -> { content.bucket = bucket; content.objectKey = key }
            is AudioMessage -> { content.bucket = bucket; content.objectKey = key }
            is FileMessage -> { content.bucket = bucket; content.objectKey = key }
        }
        return true
    }
}
