/*
 * Relays WebRTC call signalling through the socket service: bindSocket binds MySocketService and,
 * once connected, registers this object as a receiver on the returned MessageCarrier. The send
 * methods build JSON call messages and hand them to the carrier, while incoming messages are
 * parsed on a single-thread executor and dispatched by signalType to SignalingEvents. Sends made
 * before the service connects, or after it disconnects or destory runs, are silently dropped
 * because messageCarrier is null then. destory reverses the binding: it unregisters, stops the
 * executor and unbinds.
 */
package com.garbetra.rtc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.garbetra.base.utils.toJSONObject
import com.garbetra.imlib.enums.CallSignalType
import com.garbetra.imlib.enums.CallType
import com.garbetra.imlib.enums.LaunchType
import com.garbetra.imlib.enums.MsgType
import com.garbetra.imlib.socket.SLogger
import com.garbetra.imlib.socket.remote.Envelope
import com.garbetra.imlib.socket.remote.MessageCarrier
import com.garbetra.imlib.socket.remote.MessageReceiver
import com.garbetra.imlib.socket.sender.serviceprocess.service.MySocketService
import com.garbetra.rtc.listener.SignalingEvents
import com.garbetra.rtc.model.RoomInfo

import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

class SocketConnecter(
    private val roomInfo: RoomInfo,
    private val signalingEvents: SignalingEvents
) :
    MessageReceiver.Stub() {
    /**
     * Runs incoming message handling one task at a time, so signals such as ICE candidates reach
     * SignalingEvents in the order they were received.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Kept so that the same connection object can be passed to unbindService in destory.
     */
    private var serviceConnection: ServiceConnection? = null
    private var messageCarrier: MessageCarrier? = null
    fun bindSocket(context: AppCompatActivity) {
        context.lifecycleScope.launch {
            // Created only once per instance; repeat calls rebind with the existing connection.
            if (null == serviceConnection) {
                serviceConnection = object : ServiceConnection{
                    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                        // Registration happens here, so incoming signals are only delivered after
                        // the service connects.
                        messageCarrier = MessageCarrier.Stub.asInterface(service)
                        messageCarrier?.registerReceiverListener(this@SocketConnecter)
                    }

                    // Clearing the carrier makes later sends no-ops until a reconnect sets it
                    // again.
                    override fun onServiceDisconnected(name: ComponentName?) {
                        messageCarrier?.unregisterReceiveListener(this@SocketConnecter)
                        messageCarrier = null
                    }

                }
            }
            val serviceIntent = Intent(context, MySocketService::class.java)
            // BIND_AUTO_CREATE starts the service if it is not already running.
            context.bindService(
                serviceIntent,
                serviceConnection!!,
                Context.BIND_AUTO_CREATE
            )
        }
    }

    /**
     * Sends a call offer from roomInfo.f to roomInfo.t; roomId is filled with the sender id, and
     * extra carries the sdp and the description type lowercased with the root locale, so "OFFER"
     * becomes "offer".
     */
    fun sendCallOffer(
        roomInfo: RoomInfo,
        callType: String = CallType.VideoOffer.value,
        type: String?,
        sdp: String?
    ) {
        SLogger.d("sendCallOffer  roomInfo:${roomInfo}  messageCarrier:${messageCarrier}")
        val uuid = UUID.randomUUID().toString()
        JSONObject().apply {
            put("uuid", uuid)
            put("f", roomInfo.f)
            put("t", roomInfo.t)
            put("needAck", false)
            put("msgType", MsgType.CALL.value)
            put("unit", "mesh")
            put("callType", callType)
            put("signalType", CallSignalType.Offer.value)
            put("roomId", roomInfo.f)
            put("callId", roomInfo.callId)
            JSONObject().apply {
                put("sdp", sdp);
                put("type", type?.lowercase(Locale.ROOT));
            }.let {
                put("extra", it)
            }
        }.let {
            // The envelope reuses the message uuid, so both share one identifier; with no carrier
            // bound, nothing is sent.
            messageCarrier?.sendMessage(Envelope(uuid, it.toString(), false), null)
        }
    }


    /**
     * Same layout as sendCallOffer, but with an Answer signal type and needAck set to true in the
     * JSON body, while the envelope flag stays false.
     */
    fun sendCallAnswer(
        roomInfo: RoomInfo,
        callType: String = CallType.VideoAnswer.value,
        type: String?,
        sdp: String?
    ) {
        SLogger.d("sendCallAnswer  roomInfo:${roomInfo}")
        val uuid = UUID.randomUUID().toString()
        JSONObject().apply {
            put("uuid", uuid)
            put("f", roomInfo.f)
            put("t", roomInfo.t)
            put("needAck", true)
            put("msgType", MsgType.CALL.value)
            put("unit", "mesh")
            put("callType", callType)
            put("signalType", CallSignalType.Answer.value)
            put("roomId", roomInfo.f)
            put("callId", roomInfo.callId)
            JSONObject().apply {
                put("sdp", sdp);
                put("type", type?.lowercase(Locale.ROOT));
            }.let {
                put("extra", it)
            }
        }.let {
            messageCarrier?.sendMessage(Envelope(uuid, it.toString(), false), null)
        }
    }

    /**
     * ICE messages carry no roomId or callId; extra holds sdpMid, sdpMLineIndex and the candidate
     * line, which the Candidate branch of onMesaageReceiverd reads back under the same keys.
     */
    fun sendCallIce(
        roomInfo: RoomInfo,
        callType: String,
        iceCandidate: IceCandidate
    ) {
        SLogger.d("sendCallIce  roomInfo:${roomInfo}")
        val uuid = UUID.randomUUID().toString()
        JSONObject().apply {
            put("uuid", uuid)
            put("f", roomInfo.f)
            put("t", roomInfo.t)
            put("needAck", false)
            put("msgType", MsgType.CALL.value)
            put("unit", "mesh")
            put("callType", callType)
            put("signalType", CallSignalType.Candidate.value)
            JSONObject().apply {
                put("sdpMid", iceCandidate.sdpMid);
                put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
                put("candidate", iceCandidate.sdp);
            }.let {
                put("extra", it)
            }
        }.let {
            messageCarrier?.sendMessage(Envelope(uuid, it.toString(), false), null)
        }
    }

    /**
     * Sends a Cancel signal with the callId and no extra object.
     */
    fun sendCallHandUp(
        roomInfo: RoomInfo,
        callType: String,
    ) {
        SLogger.d("sendCallHandUp  roomInfo:${roomInfo}")
        val uuid = UUID.randomUUID().toString()
        JSONObject().apply {
            put("uuid", uuid)
            put("f", roomInfo.f)
            put("t", roomInfo.t)
            put("needAck", false)
            put("msgType", MsgType.CALL.value)
            put("unit", "mesh")
            put("callType", callType)
            put("signalType", CallSignalType.Cancel.value)
            put("callId", roomInfo.callId)
        }.let {
            messageCarrier?.sendMessage(Envelope(uuid, it.toString(), false), null)
        }
    }

    /**
     * Builds the same payload as sendCallHandUp, so the peer sees an identical Cancel signal
     * either way.
     */
    fun sendCallEnd(
        roomInfo: RoomInfo,
        callType: String,
    ) {
        SLogger.d("sendCallEnd  roomInfo:${roomInfo}")
        val uuid = UUID.randomUUID().toString()
        JSONObject().apply {
            put("uuid", uuid)
            put("f", roomInfo.f)
            put("t", roomInfo.t)
            put("needAck", false)
            put("msgType", MsgType.CALL.value)
            put("unit", "mesh")
            put("callType", callType)
            put("signalType", CallSignalType.Cancel.value)
            put("callId", roomInfo.callId)
        }.let {
            messageCarrier?.sendMessage(Envelope(uuid, it.toString(), false), null)
        }
    }

    /**
     * Unregisters before dropping the carrier so the service stops delivering to this object; the
     * executor is then shut down, and the service is unbound only if a connection exists.
     */
    fun destory(context: AppCompatActivity) {
        messageCarrier?.unregisterReceiveListener(this@SocketConnecter)
        messageCarrier = null
        executor.shutdown()
        serviceConnection?.let {
            context.unbindService(it)
        }
        // Resetting lets a later bindSocket build a fresh connection.
        serviceConnection = null
    }

    override fun onMesaageReceiverd(message: String?) {
        executor.execute {
            val json = message.toJSONObject()
            if (null == json) return@execute
            // Handled signal types are Offer, Answer, Candidate, Cancel and Retry; anything else
            // is ignored.
            val signalType = json.optString("signalType")
            if (signalType == CallSignalType.Offer.value) {
                val f = json.optString("f")//比较对方是否是自己
                if (f == roomInfo.f) {
                    return@execute
                }
                // A missing timestamp reads as 0 and bypasses the age check below.
                val timestamp: Long = json.optLong("timestamp", 0)
                val currentTime = System.currentTimeMillis() // 获取当前时间的时间戳

                val difference = currentTime - timestamp // 计算时间戳的差异（以毫秒为单位）
                // Example: a timestamp 6 minutes old gives a difference of 360000 ms, above the
                // 300000 ms limit, so the offer is dropped; one 2 minutes old passes.
                if (timestamp != 0L && difference > TimeUnit.MINUTES.toMillis(5)) {
                    //如果在5分钟内生效。
                    return@execute
                }
                val sdp = json.optJSONObject("extra")?.optString("sdp") ?: ""
                val callType = json.optString("callType")
                // Video is chosen when callType is VideoOffer or VideoAnswer; every other value,
                // including an empty one, maps to audio.
                val launchType =
                    if (callType == CallType.VideoOffer.value || callType == CallType.VideoAnswer.value) {
                        LaunchType.VIDEO
                    } else {
                        LaunchType.AUDIO
                    }

            }
            if (signalType == CallSignalType.Answer.value) {
                // Answers without an extra object are discarded; the sdp text becomes an ANSWER
                // session description.
                val extraJson = json.optJSONObject("extra") ?: return@execute
                val sdp: String = extraJson.optString("sdp") ?: return@execute
                signalingEvents.onRemoteDescription(
                    SessionDescription(
                        SessionDescription.Type.ANSWER,
                        sdp,
                    )
                )
                return@execute
            }
            if (signalType == CallSignalType.Candidate.value) {
                val extraJson = json.optJSONObject("extra") ?: return@execute
                val sdpMid: String = extraJson.optString("sdpMid") ?: return@execute
                // A missing index reads as 0, the first media line.
                val sdpMLineIndex: Int = extraJson.optInt("sdpMLineIndex")
                val sdp: String = extraJson.optString("candidate")
                signalingEvents.onRemoteIceCandidate(
                    IceCandidate(
                        sdpMid,
                        sdpMLineIndex,
                        sdp,
                    )
                )
                return@execute
            }
            if (signalType == CallSignalType.Cancel.value) {
                // Both sendCallHandUp and sendCallEnd arrive here as Cancel, so either one
                // triggers onRemoteClose.
                signalingEvents.onRemoteClose()
                return@execute
            }
            if (signalType == CallSignalType.Retry.value) {
                SLogger.d("收到Retry信令 ")
                signalingEvents.onRemoteNeedRetryOffer()
                return@execute
            }
        }

    }

    /**
     * Returns true only for the CALL message type, so this receiver accepts call signalling and
     * declines other message types.
     */
    override fun isMatched(matchType: Int): Boolean {
        return matchType == MsgType.CALL.value
    }

}
