/*
 * Carries peer-to-peer call signaling between the local WebRTC session and the IM connection.
 * Incoming JSON signals arrive through the listener that registerSignalListener installs. Meeting
 * signals are dropped, and the rest are dispatched by signal type to handlers that act on the one
 * Session and Activity last given to bind, both held weakly. Outgoing signals are built by
 * buildSignMessage from a RoomInfo, get their SDP or ICE fields, and are sent with ImCoreClient.
 * bind must come before any handler that needs the session, or those handlers skip their work,
 * while an incoming offer with nothing bound opens the call screen itself.
 */
package com.ixlevel.whochat.rtc

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.call.RoomInfo
import app.notify.NotificationHelper
import app.socket.SocketLog
import event.ListenerHolder
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.CallSignalType
import com.garbetra.imcore.enums.CallType
import com.garbetra.imcore.enums.LaunchType
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.message.MessageUtils
import com.garbetra.imcore.message.model.CallSignMessage
import com.garbetra.imcore.message.model.Message
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.notification.NotificationUtils
import com.garbetra.imlib.di.providers.moshi
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.toast.OcegToast
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import sdp.SdpObserverAdapter

/**
 * Process-wide singleton: the private constructor leaves instance as the only way to get one.
 */
class RtcSignClient {

    /**
     * Coroutine scope resolved from Koin on first use; handleOffer uses it to load user info and
     * open the call screen asynchronously.
     */
    val scope: CoroutineScope by KoinJavaComponent.inject(CoroutineScope::class.java)

    private constructor()

    companion object {
        val instance: RtcSignClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RtcSignClient() }

        // Opens the call screen as caller. isInitiator is passed as the text "true", not a
        // boolean, and both users are passed as Moshi JSON, so the activity must parse them back.
        // It suspends because loading user info suspends.
        suspend fun startCall(context: Context, launchType: LaunchType, calleeUid: String) {// 发起p2p呼叫
            val intent = Intent(context, P2pCallActivity::class.java)
            intent.putExtra(
                "isInitiator",
                "true"
            )
            intent.putExtra(
                "loginUser", getUserJsonFormat(UserInfo.uid)
            )
            intent.putExtra(
                "callUser", getUserJsonFormat(calleeUid)
            )
            intent.putExtra(
                "launchType",
                launchType.type
            )// audio video
            context.startActivity(intent)
        }

        // Loads the user's info and serializes it with Moshi's UserInfo adapter; when toJson
        // yields null the extra becomes an empty string.
        private suspend fun getUserJsonFormat(uid: String): String {
            val adapter = moshi().adapter(com.garbetra.base.model.UserInfo::class.java)
            return adapter.toJson(
                UserInfoManager.instance.loadUserInfo(uid)
            ) ?: ""
        }

    }

    /**
     * Held weakly so the singleton does not keep a finished call screen or session in memory; bind
     * sets both together and onDestroy clears both together.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var sessionRef: WeakReference<Session>? = null

    fun bind(activity: AppCompatActivity, session: Session) {
        activityRef = WeakReference(activity)
        sessionRef = WeakReference(session)
        activity.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // Clear only if the destroyed activity is still the bound one, so a newer call
                    // screen bound in the meantime keeps its references when the old one is
                    // destroyed later.
                    if (this@RtcSignClient.activityRef?.get() === activity) {
                        this@RtcSignClient.activityRef = null
                        this@RtcSignClient.sessionRef = null
                    }
                    // The observer removes itself, so each bind leaves no observer behind on the
                    // activity.
                    activity.lifecycle.removeObserver(this)
                }
            }
        )
    }

    /**
     * Wraps a CallSignMessage of the given signal type in a CALL message addressed with the room's
     * t and f; the send methods then fill signal-specific fields on messageContent before sending.
     */
    fun buildSignMessage(roomInfo: RoomInfo, signType: String) = Message(
        messageContent = CallSignMessage(
            callType = getCallType(roomInfo),
            signalType = signType,
            initiator = roomInfo.roomId,
            callId = roomInfo.callId
        ),
        t = roomInfo.t,
        f = roomInfo.f,
        msgType = MsgType.CALL,
        cc = CC.CALL.value
    )

    /**
     * Picks one of four call types from media and role, e.g. a video launch with isCaller true
     * gives VideoOffer, and an audio launch with isCaller false gives AudioAnswer.
     */
    fun getCallType(roomInfo: RoomInfo): String {
        return if (roomInfo.launchType == LaunchType.VIDEO.type) {//视频
            if (roomInfo.isCaller) CallType.VideoOffer.value else CallType.VideoAnswer.value//视频呼叫或者接听
        } else {
            if (roomInfo.isCaller) CallType.AudioOffer.value else CallType.AudioAnswer.value//音频呼叫或者接听
        }
    }

    fun registerSignalListener() {
        ImCoreClient.instance.getImChangeListener().putListener(this,object :
            ListenerHolder {
            override fun onEvent(message: JSONObject?) {
                // Meeting signals are dropped here, and each handler repeats the check, so direct
                // calls to a handler are filtered too.
                if (message?.optString("callType") == CallType.Meeting.value) return
                message?.let { msg ->
                    when (msg.optString("signalType")) {
                        CallSignalType.Offer.value -> handleOffer(msg)
                        CallSignalType.Answer.value -> handleAnswer(msg)
                        CallSignalType.Candidate.value -> handleCandidate(msg)
                        CallSignalType.Cancel.value -> handleCancel(msg)
                        CallSignalType.Retry.value -> handleRetry(msg)
                        CallSignalType.Busy.value -> handleBusy(msg)
                    }
                }
            }
        })
    }

    /** Declines or ends the call that is open, as the call notification's decline button does. */
    fun hangUp() {
        // With no bound session there is nothing to hang up, and no Cancel signal is sent.
        val session = sessionRef?.get() ?: return
        sendHandUpSign(session.roomInfo)
        session.release()
    }

    fun handleBusy(message: JSONObject) {
        if (message.optString("callType") == CallType.Meeting.value) return
        SocketLog.logDebug("收到Busy信令 ")
        val from = message.optString("f") ?: return
        val callId = message.optString("callId") ?: return
        val session = sessionRef?.get() ?: return
        // Busy for a different call is ignored. Busy sent from the user's own uid means another of
        // their devices is already in a call; otherwise the peer is busy. Either way the local
        // session is released.
        if (session.roomInfo.callId == callId) {
            if (from == UserInfo.uid) {
                OcegToast.showToast(message = "其它设备正在通话中!")
                session.release()
            } else {
                OcegToast.showToast(message = "对方忙线!")
                session.release()
            }
        }
    }

    fun handleRetry(message: JSONObject) {
        if (message.optString("callType") == CallType.Meeting.value) return
        SocketLog.logDebug("收到Retry信令 ")
        val session = sessionRef?.get() ?: return
        // Retry resends the offer already set as local description rather than creating a new one;
        // with no peer connection or no local description nothing is sent.
        session.peerWrapper?.peerConnection?.localDescription?.let { sdp ->
            sendCallOffer(session.roomInfo, sdp)
        }
    }

    fun handleCancel(message: JSONObject) {
        if (message.optString("callType") == CallType.Meeting.value) return
        val session = sessionRef?.get() ?: return
        val callId = message.optString("callId")
        // Cancel for another call id is ignored.
        if (session.roomInfo.callId != callId) return
        session.release()
        // The record uses whether the session had connected and its duration flow's value, so a
        // missed call and a finished call are logged differently.
        ImCoreClient.instance.addCallRecordMessage(
            session.roomInfo.f, session.roomInfo.t, getCallType(session.roomInfo),
            session.roomInfo.callId,
            session.roomInfo.roomId, session.isConnected, false, session.durationFlow.value
        )
    }

    fun handleCandidate(message: JSONObject) {
        if (message.optString("callType") == CallType.Meeting.value) return
        // Candidates without an extra object are dropped; missing fields give empty strings, and a
        // missing index gives 0, from org.json's opt getters.
        message.optJSONObject("extra")?.let { extra ->
            val mid = extra.optString("sdpMid")
            val index = extra.optInt("sdpMLineIndex")
            val sdp = extra.optString("candidate")
            sessionRef?.get()?.addRemoteIceCandidate(mid!!, index, sdp!!)
        }
    }

    fun handleAnswer(message: JSONObject) {
        if (message.optString("callType") == CallType.Meeting.value) return
        //收到remoteSdp
        message.optJSONObject("extra")?.optString("sdp")?.let { sdp ->
            val session = sessionRef?.get() ?: return@let
            val callId = message.optString("callId")
            // A callee receiving an Answer for its own call id means another device of the same
            // user accepted, so this device releases its session instead of applying the SDP.
            if (!session.roomInfo.isCaller && session.roomInfo.callId == callId) {
                OcegToast.showToast(message = "已在其他设备接听!")
                session.release()
                return@let
            }
            SocketLog.logDebug("onReceiverAnswerSign -- setRemoteDescription")
            // RemoteDescriptionObserver flushes the session's pending candidates only after this
            // answer is applied.
            session.peerWrapper?.peerConnection?.setRemoteDescription(
                RemoteDescriptionObserver(session),
                SessionDescription(SessionDescription.Type.ANSWER, sdp)
            )
        }
        // Runs even when there is no sdp or no session, because it sits outside the let block.
        NotificationHelper.cancelNotification()
    }


    fun handleOffer(message: JSONObject) {
        val from = message.optString("f")
        // Offers whose sender is the user's own uid are ignored.
        if (from == UserInfo.uid) return
        val timestamp = message.optLong("timestamp", 0)
        val timeDiff = System.currentTimeMillis() - timestamp
        // Stale offers are dropped: when a timestamp is present, anything older than 300000 ms (5
        // minutes) returns, e.g. a diff of 300001. A missing timestamp defaults to 0 and is
        // accepted.
        if (timestamp != 0L && timeDiff > 1000 * 60 * 5) {
            return
        }
        val sdp = message.optJSONObject("extra")?.optString("sdp")
        val launchType =
            when (message.optString("callType")) {
                // Both video types map to VIDEO and meetings are dropped, while every other value,
                // empty included, counts as audio.
                CallType.VideoOffer.value, CallType.VideoAnswer.value -> LaunchType.VIDEO
                CallType.Meeting.value->{
                    return
                }
                else -> LaunchType.AUDIO
            }
        val activity = activityRef?.get()
        val session = sessionRef?.get()
        // With no bound call screen, one is opened as callee and given the remote sdp and callId,
        // so it can answer.
        if (activity == null || session == null) {
            scope.launch {
                val callId = message.optString("callId")
                val applicationContext = IMCenter.getInstance().context
                val intent = Intent(applicationContext, P2pCallActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("isInitiator", "false")
                intent.putExtra(
                    "loginUser", getUserJsonFormat(UserInfo.uid)
                )
                intent.putExtra(
                    "callUser", getUserJsonFormat(from)
                )
                intent.putExtra("sdp", sdp)
                intent.putExtra("callId", callId)
                intent.putExtra("launchType", launchType.type)
                // Starting the activity and showing the notification happen on the main thread,
                // after the user JSON has been loaded.
                withContext(Dispatchers.Main) {
                    applicationContext.startActivity(intent)
                    // Out of the foreground the call also rings in the notification bar, whose
                    // buttons answer or decline it.
                    NotificationUtils.showCallNotification(UserInfoManager.instance.loadUserInfo(from), launchType)
                }
            }
            return
        }
        val callId = message.optString("callId")
        // An offer for another call while a session is bound is answered with Busy; a repeated
        // offer for the current call id falls through with no action.
        if (session.roomInfo.callId != callId) {
            val from = message.optString("f") ?: return
            val sign = buildSignMessage(
                RoomInfo(
                    from,
                    UserInfo.uid,
                    from,
                    launchType.type,
                    callId,
                    MessageUtils.generateChatSessionId(from, UserInfo.uid),
                    false
                ),
                CallSignalType.Busy.value
            )
            // The Busy message goes straight out, and the current session is left untouched.
            ImCoreClient.instance.sendMessage(sign.uuid, sign)
        }
    }


    fun sendCallAnswer(roomInfo: RoomInfo, description: SessionDescription?) {
        SocketLog.logDebug("sendCallAnswer  roomInfo:$roomInfo")
        val sign = buildSignMessage(roomInfo, CallSignalType.Answer.value)
        // The SDP type is sent lowercase, e.g. ANSWER becomes "answer".
        sign.messageContent?.sdp = description?.description
        sign.messageContent?.type =
            description?.type?.toString()?.lowercase()
        ImCoreClient.instance.sendMessage(sign.uuid, sign)
    }

    /**
     * Ends a connected call with a Cancel signal marked connected and carrying the speaking
     * duration, whereas sendHandUpSign sends Cancel unconnected with no duration.
     */
    fun sendEndSign(roomInfo: RoomInfo, speakingDur: String) {
        SocketLog.logDebug("sendEndSign  roomInfo:$roomInfo")
        val sign = buildSignMessage(roomInfo, CallSignalType.Cancel.value)
        sign.messageContent?.isConnected = true
        sign.messageContent?.speakingDur = speakingDur
        ImCoreClient.instance.sendMessage(sign.uuid, sign)
    }

    /**
     * Cancel for a call that never connected, sent for both declining and hanging up before
     * connection.
     */
    fun sendHandUpSign(roomInfo: RoomInfo) {
        SocketLog.logDebug("sendHandUpSign  roomInfo:$roomInfo")
        val sign = buildSignMessage(roomInfo, CallSignalType.Cancel.value)
        sign.messageContent?.isConnected = false
        sign.messageContent?.speakingDur = null
        ImCoreClient.instance.sendMessage(sign.uuid, sign)
    }

    /**
     * Copies mid, line index and candidate text into the message; a null candidate still sends a
     * Candidate signal, with those fields null.
     */
    fun sendIceCandidate(roomInfo: RoomInfo, candidate: IceCandidate?) {
        SocketLog.logDebug("sendIceCandidateSign  roomInfo:$roomInfo")
        val sign = buildSignMessage(roomInfo, CallSignalType.Candidate.value)
        sign.messageContent?.sdpMid = candidate?.sdpMid
        sign.messageContent?.sdpMLineIndex =
            candidate?.sdpMLineIndex
        sign.messageContent?.candidate = candidate?.sdp
        ImCoreClient.instance.sendMessage(sign.uuid, sign)
    }

    //作为呼叫者，向另一端发送connect  offer信令
    fun sendCallOffer(roomInfo: RoomInfo, description: SessionDescription?) {
        SocketLog.logDebug("sendCallOffer  roomInfo:$roomInfo")
        val sign = buildSignMessage(roomInfo, CallSignalType.Offer.value)
        sign.messageContent?.sdp = description?.description
        sign.messageContent?.type =
            description?.type?.name.toString().lowercase()
        ImCoreClient.instance.sendMessage(sign.uuid, sign)
    }

    /**
     * Used only for remote descriptions: once one has been set, the session's pending remote ICE
     * candidates are flushed into the connection.
     */
    class RemoteDescriptionObserver(private val session: Session) : SdpObserverAdapter("RemoteDescription") {
        override fun onSetSuccess() {
            super.onSetSuccess()
            session.flushPendingCandidates()
        }
    }

}
