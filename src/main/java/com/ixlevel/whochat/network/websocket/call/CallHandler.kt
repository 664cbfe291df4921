/*
 * Carries call signaling over the websocket. Outgoing call messages are turned into a JSON string
 * and handed to the message sender. Incoming signaling JSON is acknowledged first and then
 * dispatched by its signalType: an offer from another user starts a CallStarter, while Answer,
 * Candidate, Cancel and Retry are passed to every registered SignalingEvents listener on the main
 * dispatcher. The listener list is shared with whoever built this handler, and whether it is empty
 * decides if an incoming offer starts a call. Call records are built from either a Message or a
 * RoomInfo, given a numeric record type and passed to MessageHandler.handleCallRecordMessage.
 */
package com.ixlevel.whochat.network.websocket.call

import android.content.Context

import com.garbetra.imlib.socket.remote.Envelope
import com.garbetra.imlib.socket.sender.IMessageSender
import com.squareup.moshi.Moshi
import com.ixlevel.whochat.constant.CallSignalType
import com.garbetra.imcore.enums.CallType
import com.ixlevel.whochat.data.network.websocket.WebsocketChatData
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.ISendMessageCallback
import com.ixlevel.whochat.imlib.model.Message
import com.ixlevel.whochat.imlib.model.message.CallMessage
import com.ixlevel.whochat.imlib.rtc.CallStarter
import com.ixlevel.whochat.imlib.rtc.LaunchType
import com.ixlevel.whochat.imlib.rtc.RoomInfo
import com.ixlevel.whochat.imlib.rtc.SignalingEvents
import com.ixlevel.whochat.imlib.rtc.toLaunchType
import com.garbetra.imlib.socket.SLogger
import com.ixlevel.whochat.network.websocket.IMessageHandler
import com.ixlevel.whochat.network.websocket.message.MessageHandler
import com.ixlevel.whochat.notification.NotificationUtils
import com.ixlevel.whochat.repository.ImAudioRepository
import com.ixlevel.whochat.repository.MainRepository
import com.ixlevel.whochat.repository.MessageRepository
import com.ixlevel.whochat.repository.SessionRepository
import com.ixlevel.whochat.store.IStorage
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.call.CallRoom

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject
import org.koin.java.KoinJavaComponent.inject
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * 处理呼叫聊天类型（呼叫）的消息
 */
class CallHandler(
    private val scope: CoroutineScope,
    private val messageHandler: MessageHandler,
    private val signalingEventListeners: CopyOnWriteArrayList<SignalingEvents>
) : IMessageHandler {

    /**
     * Each injected dependency is resolved lazily through Koin the first time it is read.
     */
    private val messageRepository: MessageRepository by inject(MessageRepository::class.java)

    private val sessionRepository: SessionRepository by inject(SessionRepository::class.java)

    private val mainRepository by inject(MainRepository::class.java)

    private val imAudioRepository by inject(ImAudioRepository::class.java)

    private val moshi: Moshi by inject(Moshi::class.java)

    private val sharedPreference: IStorage by inject(IStorage::class.java)

    /**
     * The JSON built by transSocketMessage goes into an Envelope keyed by the message uuid.
     */
    override fun sendMessage(messageSender: IMessageSender, callMessage: Message, sendMessageCallback: ISendMessageCallback?) {
        val s = transSocketMessage(callMessage)
        messageSender.sendMessage(Envelope(callMessage.uuid, s, false))
    }

    /**
     * The payload is parsed twice: by Moshi for the ack fields and as a JSONObject for the
     * signaling fields. The ack goes out before dispatch, so it is sent even for offers that are
     * later dropped. A malformed string makes the JSONObject constructor throw inside the launched
     * coroutine.
     */
    fun handleReceiveMessage(message: String, context: Context) {
        scope.launch {
            val adapter = moshi.adapter(WebsocketChatData::class.java)
            val chatData = adapter.fromJson(message)
            chatData?.let {
                sendReceiveAck(it)
            }

            val mjsob = JSONObject(message)

            when (mjsob.optString("signalType")) {
                CallSignalType.Offer.value -> {
                    // An offer whose sender equals the current uid is the user's own and is
                    // dropped.
                    val id = mjsob.optString("f").takeIf { it.isNotEmpty() } ?: ""
                    if (id == UserInfo.uid) {
                        return@launch
                    }

                    // A missing timestamp defaults to 0, which skips the age check below. For
                    // example, a timestamp of 1,000,000 at a current time of 1,400,000 gives a
                    // differ of 400,000, which is above 300,000, so the offer is dropped.
                    val timestamp: Long = mjsob.optLong("timestamp", 0)
                    val currentTimeMillis = System.currentTimeMillis()
                    val differ = currentTimeMillis - timestamp

                    // Offers older than 5 minutes are ignored
                    if (timestamp != 0L && differ > 300000L) {
                        return@launch
                    }

                    val extra = mjsob.optJSONObject("extra")
                    val sdp = extra?.optString("sdp")
                    val callType = mjsob.optString("callType")
                    // Any callType other than the two video values, including an empty one, is
                    // treated as audio.
                    val callingType =
                        if (callType == CallType.VideoOffer.value || callType == CallType.VideoAnswer.value) LaunchType.VIDEO else LaunchType.AUDIO

                    // A registered listener means a call session is already active, so a new offer
                    // is dropped instead of starting a second call.
                    if (signalingEventListeners.isNotEmpty()) {
                        return@launch
                    }
                    val callId = mjsob.optString("callId") ?: ""
                    // sdp is null when the offer carries no extra object.
                    scope.launch(Dispatchers.Main) {
                        CallStarter(false, id, callId, callingType, sdp).call()
                    }
                }

                CallSignalType.Answer.value -> {
                    // optString returns an empty string rather than null for a missing key, so
                    // listeners receive an ANSWER description even when no sdp is present. The
                    // notification is cancelled whether or not extra exists.
                    mjsob.optJSONObject("extra")?.let {
                        val sessionDescription = it.optString("sdp")
                        sessionDescription?.let {
                            scope.launch(Dispatchers.Main) {
                                signalingEventListeners.forEach {
                                    it.onRemoteDescription(SessionDescription(SessionDescription.Type.ANSWER, sessionDescription))
                                }
                            }
                        }
                    }
                    NotificationUtils.cancelNotification()
                }

                CallSignalType.Candidate.value -> {
                    mjsob.optJSONObject("extra")?.let {
                        // A missing sdpMLineIndex makes optInt return 0.
                        val sdpMid = it.optString("sdpMid")
                        val i = it.optInt("sdpMLineIndex")
                        val candidate = it.optString("candidate")

                        scope.launch(Dispatchers.Main) {
                            signalingEventListeners.forEach {
                                it.onRemoteIceCandidate(IceCandidate(sdpMid, i, candidate))
                            }
                        }
                    }
                }

                CallSignalType.Cancel.value -> {
                    // When no listener is registered yet, the handler waits one second once, so a
                    // listener that registers within that time still gets onRemoteClose. If the
                    // list is still empty after the wait, nothing is notified.
                    scope.launch(Dispatchers.Main) {
                        if (signalingEventListeners.isEmpty()) {
                            delay(1000)
                        }
                        signalingEventListeners.forEach {
                            it.onRemoteClose()
                        }
                    }
                }

                CallSignalType.Retry.value -> {
                    SLogger.d("收到Retry信令 ")
                    scope.launch(Dispatchers.Main) {
                        signalingEventListeners.forEach {
                            it.onRemoteNeedRetryOffer()
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加通话记录
     */
    fun addCallRecordFromMessage(
        message: Message,
        callStatus: CallRoom.CallStatus,
        isCanceler: Boolean,
        speakingDur: String = ""
    ) {
        // The cast throws ClassCastException if the content is not a CallMessage.
        val messageContent = message.messageContent as CallMessage
        val callRecordType = callRecordType(callStatus, isCanceler)
        val callingType = convertCallingType(messageContent.callType)
        // f and t are passed through in the same order as on the message.
        messageHandler.handleCallRecordMessage(
            message.f,
            message.t,
            callingType,
            messageContent.callId!!,
            messageContent.roomId,
            callRecordType,
            speakingDur,
            isCanceler
        )
    }

    /**
     * 添加通话记录
     */
    fun addCallRecordFromCall(
        roomInfo: RoomInfo,
        callStatus: CallRoom.CallStatus,
        isCanceler: Boolean,
        speakingDur: String
    ) {
        // Same record path as addCallRecordFromMessage, but the fields are taken from a RoomInfo.
        val callRecordType = callRecordType(callStatus, isCanceler)
        messageHandler.handleCallRecordMessage(
            roomInfo.f,
            roomInfo.t,
            toLaunchType(roomInfo.launchType),
            roomInfo.callId,
            roomInfo.roomId,
            callRecordType,
            speakingDur,
            isCanceler
        )
    }

    /**
     * 将CallType转为LaunchType
     */
    private fun convertCallingType(callType: CallType?): LaunchType {
        // A null callType falls through to audio.
        return if (callType == CallType.VideoOffer || callType == CallType.VideoAnswer) {
            LaunchType.VIDEO
        } else {
            LaunchType.AUDIO
        }
    }

    private fun sendReceiveAck(chatData: WebsocketChatData) {
        // The ack is sent only when needAck is true and both ends are non-empty. f and t are
        // swapped so the ack goes back to the original sender, echoing its uuid, cc, ack and seq.
        if (chatData.needAck == true && !(chatData.f.isNullOrEmpty()) && !chatData.t.isNullOrEmpty()) {
            //发送ACK应答
            IMCenter.getInstance().sendMessage(
                Message.obtainSignMessage(
                    chatData.t,
                    chatData.f,
                    chatData.uuid,
                    chatData.cc,
                    1,
                    ack = chatData.ack,
                    seq = chatData.seq
                )
            )
        }
    }

    fun handleCancelCallingNotification(roomInfo: RoomInfo) {
        // A separate IO scope is created here instead of using the class scope.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // The notification is updated only when user info for roomInfo.t is found.
            val userInfo = IMCenter.getInstance().userManager.getUserInfoAsync(roomInfo.t)
            userInfo?.let {
                NotificationUtils.updateCallNotification(
                    userInfo,
                    roomInfo.sid,
                    roomInfo.t
                )
            }
        }
    }

    /**
     * The when covers every CallStatus case. Calling by the canceler gives 0, Calling by the other
     * side gives 1, and Speaking or HangUp give 2.
     */
    private fun callRecordType(callStatus: CallRoom.CallStatus, isCanceler: Boolean): Int {
        return when (callStatus) {
            CallRoom.CallStatus.Speaking, CallRoom.CallStatus.HangUp -> 2
            CallRoom.CallStatus.Calling -> {
                if (isCanceler) {
                    0
                } else {
                    1
                }
            }
        }
    }

    private fun transSocketMessage(message: Message): String {
        // The safe cast leaves the call fields null for non-call content. JSONObject.put with a
        // null value stores no key, so those fields are left out of the JSON.
        val callMessage = message.messageContent as? CallMessage
        val jsonObject = JSONObject()
        jsonObject.put("uuid", message.uuid)
        jsonObject.put("f", message.f)
        jsonObject.put("t", message.t)
        // needAck is always true, which makes the receiving side send back an ack like the one
        // built in sendReceiveAck.
        jsonObject.put("needAck", true)
        jsonObject.put("msgType", message.cc)
        jsonObject.put("unit", callMessage?.cunit)
        jsonObject.put("callType", callMessage?.callType?.value)
        jsonObject.put("signalType", callMessage?.signalType?.value)
        jsonObject.put("roomId", callMessage?.roomId)
        jsonObject.put("callId", callMessage?.callId)
        // extra is added only when it is present.
        callMessage?.extra?.let {
            jsonObject.put("extra", it)
        }
        return jsonObject.toString()
    }
}
