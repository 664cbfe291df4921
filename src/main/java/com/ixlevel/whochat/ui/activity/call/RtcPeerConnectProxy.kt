/*
 * Sets up one WebRTC peer connection for a call and carries its signalling over the app's
 * instant-messaging channel: offers, answers and ICE candidates are wrapped with
 * Message.obtainCallMessage and sent through IMCenter. The proxy is the connection's own observer,
 * so the candidate, stream, signalling and data-channel callbacks all come back into this class.
 * Calls are expected in order: createPeerConnect or build, then setLocalMediaStream, then
 * createOffer on the caller or createAnswer on the callee, and release at the end. The caller
 * holds its local candidates in localIceCandidates until onAnswerReceived has applied the remote
 * answer, while the callee sends each candidate as soon as it is found.
 */
package com.ixlevel.whochat.ui.activity.call

import com.ixlevel.whochat.imlib.rtc.LaunchType
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.ixlevel.whochat.constant.CallSignalType
import com.garbetra.imcore.enums.CallType
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.model.Message
import com.garbetra.imlib.socket.SLogger
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnection.ContinualGatheringPolicy
import org.webrtc.PeerConnection.IceServer
import org.webrtc.PeerConnection.RTCConfiguration
import org.webrtc.PeerConnection.SdpSemantics
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import sdp.SdpObserverAdapter
import org.webrtc.SessionDescription

/**
 * Passed to createPeerConnection as the observer in build, so WebRTC events arrive through the
 * overrides below; a null factory or callRoom turns most steps into no-ops through the safe calls.
 */
class RtcPeerConnectProxy(private val factory: PeerConnectionFactory?, val callRoom: CallRoom?) :
    DefaultPeerConnectObserver() {

    var peerConnection: PeerConnection? = null
    /**
     * Kept from createOffer so that retryOffer can resend the same offer without creating a new
     * one.
     */
    private var localSDP: SessionDescription? = null
    private val sdpMediaConstraints: MediaConstraints
    /**
     * Nothing in this class adds to this list; createAnswer adds its contents to the connection
     * once the remote offer has been set.
     */
    val remoteIceCandidates: MutableList<IceCandidate> = ArrayList()
    /**
     * Filled only on the caller path of onIceCandidate, while answerSpdSetted is still false.
     */
    private val localIceCandidates: MutableList<IceCandidate> = ArrayList()
    private var dataChannel: DataChannel? = null
    /**
     * Set only when the caller's remote answer succeeds; from then on onIceCandidate sends
     * candidates directly instead of queueing them.
     */
    private var answerSpdSetted = false

    init {
        // Both audio and video are requested even for audio calls; onAddStream later disables
        // remote video tracks when the call type is AUDIO.
        sdpMediaConstraints = MediaConstraints()
        sdpMediaConstraints.optional.add(
            MediaConstraints.KeyValuePair(
                "offerToReceiveAudio",
                "true"
            )
        )
        sdpMediaConstraints.optional.add(
            MediaConstraints.KeyValuePair(
                "offerToReceiveVideo",
                "true"
            )
        )
        sdpMediaConstraints.optional.add(
            MediaConstraints.KeyValuePair(
                "DtlsSrtpKeyAgreement",
                "true"
            )
        )
        sdpMediaConstraints.optional.add(MediaConstraints.KeyValuePair("RtpDataChannels", "true"))
    }

    /**
     * Runs the block with this proxy as receiver first, so anything it sets is in place before
     * build creates the connection.
     */
    fun createPeerConnect(init: RtcPeerConnectProxy.() -> Unit): PeerConnection? {
        this.init()
        return build()
    }

    /**
     * A new list is built on every read, holding a single TURN server.
     */
    private val iceServers: ArrayList<IceServer>
        get() {
            val iceServers: ArrayList<IceServer> = ArrayList()
            iceServers.add(
                IceServer.builder("turn:203.0.113.10:3478").setUsername("YOUR_TURN_USERNAME")
                    .setPassword("YOUR_TURN_PASSWORD")
                    .createIceServer()
            )
            return iceServers
        }

    fun build(): PeerConnection? {
        val rtcConfig = RTCConfiguration(iceServers)
        rtcConfig.sdpSemantics = SdpSemantics.UNIFIED_PLAN // use unified plan
        // Candidates are gathered once and not again after network changes, so the set sent over
        // signalling is final.
        rtcConfig.continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE
        rtcConfig.enableCpuOveruseDetection = true
        peerConnection = factory?.createPeerConnection(rtcConfig, this)
        // Created only when the factory returned a connection; negotiated false with id -1 lets
        // WebRTC negotiate the channel in-band and choose its id, and delivery is ordered with up
        // to 10 retransmits.
        dataChannel = peerConnection?.let {
            val buffer = DataChannel.Init()
            buffer.ordered = true
            buffer.negotiated = false
            buffer.maxRetransmits = 10
            buffer.id = -1
            it.createDataChannel("dataChannel", buffer)
        }
        // Reports Calling as soon as the connection object exists, before any offer or answer has
        // been exchanged.
        callRoom?.call?.callStatusChange?.tryEmit(CallRoom.CallStatus.Calling)
        return peerConnection
    }

    override fun onDataChannel(p0: DataChannel?) {
        super.onDataChannel(p0)
        // Attached to the channel opened by the remote side; this side's own channel from build is
        // used only for sending.
        p0?.registerObserver(object : DataChannel.Observer {
            override fun onBufferedAmountChange(p0: Long) {
            }

            override fun onStateChange() {
            }

            override fun onMessage(p0: DataChannel.Buffer?) {
                SLogger.d("DataChannel-- onMessage: $p0")
                p0?.data?.let {
                    // Copies the whole buffer capacity into a byte array and decodes it with the
                    // platform default charset.
                    val bytes = ByteArray(it.capacity())
                    it.get(bytes)
                    val string = String(bytes)
                    // Hands the text to handleDataChannelMessage on the main thread inside the
                    // activity's lifecycle scope, so nothing is delivered once that scope is
                    // cancelled.
                    callRoom?.activity?.lifecycleScope?.launch(Dispatchers.Main) {
                        handleDataChannelMessage(string, this@RtcPeerConnectProxy)
                    }
                }
            }

        })
    }

    override fun onSignalingChange(p0: PeerConnection.SignalingState?) {
        super.onSignalingChange(p0)
        when(p0){

            // Flushes any queued local candidates once a remote offer is applied; the message type
            // depends on whether this side is the caller.
            PeerConnection.SignalingState.HAVE_REMOTE_OFFER->{
                // send the candidates gathered so far
                localIceCandidates.forEach {
                        callRoom?.call?.roomInfo?.let { roomInfo ->
                            val callType = if(callRoom.call.isCaller){
                                if(roomInfo.callingType == LaunchType.VIDEO)
                                     CallType.VideoOffer
                                else
                                    CallType.AudioOffer
                            }else{
                                if(roomInfo.callingType == LaunchType.VIDEO)
                                    CallType.VideoAnswer
                                else
                                    CallType.AudioAnswer
                            }
                            IMCenter.getInstance().sendCallMessage(
                                Message.obtainCallMessage(
                                    roomInfo.f, roomInfo.t, callType,
                                    CallSignalType.Candidate, roomInfo.roomId,
                                    it.sdpMid,  it.sdpMLineIndex,
                                    it.sdp, null, null,
                                    null, callRoom.call.callStatusChange.value
                                )

                            )

                        }
                }

            }
            PeerConnection.SignalingState.CLOSED->{

            }
            else->{}
        }

    }

    override fun onIceCandidate(iceCandidate: IceCandidate?) {
        super.onIceCandidate(iceCandidate)
        // A missing room or call counts as callee, and the callee branch then sends nothing
        // because roomInfo is also missing.
        val isCaller = callRoom?.call?.isCaller ?: false
        if(isCaller) {
            // Before the answer is set, candidates are held back, because the callee cannot use
            // them until the exchange of descriptions is complete.
            if (answerSpdSetted) {
                callRoom?.call?.roomInfo?.let { roomInfo ->
                    val callType = if(roomInfo.callingType == LaunchType.VIDEO)
                        CallType.VideoOffer
                    else
                        CallType.AudioOffer
                    IMCenter.getInstance().sendCallMessage(
                        Message.obtainCallMessage(
                            roomInfo.f, roomInfo.t, callType,
                            CallSignalType.Candidate, roomInfo.roomId,
                            iceCandidate?.sdpMid,  iceCandidate?.sdpMLineIndex,
                            iceCandidate?.sdp, null, null,
                            null, callRoom.call.callStatusChange.value
                        )

                    )

                }
            } else {
                if(iceCandidate != null) {
                    localIceCandidates.add(iceCandidate)
                }
            }
        }else{
            // The callee sends each candidate at once as VideoAnswer or AudioAnswer, since it
            // already holds the remote offer when gathering starts.
            callRoom?.call?.roomInfo?.let { roomInfo ->
                val callType = if(roomInfo.callingType == LaunchType.VIDEO)
                    CallType.VideoAnswer
                else
                    CallType.AudioAnswer
                IMCenter.getInstance().sendCallMessage(
                    Message.obtainCallMessage(
                        roomInfo.f, roomInfo.t, callType,
                        CallSignalType.Candidate, roomInfo.roomId,
                        iceCandidate?.sdpMid,  iceCandidate?.sdpMLineIndex,
                        iceCandidate?.sdp, null, null,
                        null, callRoom.call.callStatusChange.value
                    )

                )

            }
        }
    }

    override fun onIceConnectionChange(p0: PeerConnection.IceConnectionState?) {
        super.onIceConnectionChange(p0)
        // Only the CONNECTED state is acted on; every other ICE state, including failed or
        // disconnected, leaves the room unchanged.
        callRoom?.activity?.runOnUiThread {
            if (p0 == PeerConnection.IceConnectionState.CONNECTED)
                callRoom?.onConnected(true)
        }
    }

    override fun onAddStream(mediaStream: MediaStream?) {
        super.onAddStream(mediaStream)
        callRoom?.activity?.runOnUiThread {
            Log.d("WebrtcCall", "onAddStream videoTracks-enabled:" + mediaStream?.videoTracks?.firstOrNull()?.enabled())
            // The remote peer is tagged with roomInfo.t, while setLocalMediaStream tags the local
            // peer with roomInfo.f.
            val remotePeer = RtcPeer(false, callRoom?.call?.roomInfo?.t, mediaStream)
            Log.d("WebrtcCall", "onAddStream, audioTracks: enable :" + mediaStream?.audioTracks?.firstOrNull()?.enabled())
            Log.d("WebrtcCall", "onAddStream, videoTracks: enable :" + mediaStream?.videoTracks?.firstOrNull()?.enabled())
            val callType = callRoom?.call?.roomInfo?.callingType ?: null;
            // Because the offer constraints ask for video, an audio call can still get video
            // tracks; they are turned off here before the peer is added to the room.
            if (callType == LaunchType.AUDIO)
            {
                mediaStream?.videoTracks?.forEach{
                    it.setEnabled(false)
                }
            }
            callRoom?.addRtcPeer(remotePeer)
        }
    }

    /**
     * Adds only the first audio track and the first video track under the stream id "stream1"; it
     * must run after build and before createOffer or createAnswer so the tracks appear in the SDP.
     */
    fun setLocalMediaStream(mediaStream: MediaStream?) {
        mediaStream?.audioTracks?.firstOrNull()?.let {
            peerConnection?.addTrack(it, listOf("stream1"))
        }
        mediaStream?.videoTracks?.firstOrNull()?.let {
            peerConnection?.addTrack(it, listOf("stream1"))
        }
        // The local peer is added to the room even when peerConnection is null and no track was
        // attached.
        val localPeer = RtcPeer(true, callRoom?.call?.roomInfo?.f, mediaStream)
        callRoom?.addRtcPeer(localPeer)
    }

    /**
     * The offer is sent right after setLocalDescription is requested, without waiting for that
     * call to report success.
     */
    fun createOffer() {
        peerConnection?.createOffer(object : SdpObserverAdapter() {
            override fun onCreateSuccess(sessionDescription: SessionDescription?) {
                super.onCreateSuccess(sessionDescription)
                Log.d("WebrtcCall", "createOffer sdp:" + sessionDescription?.description)
                localSDP = sessionDescription
                peerConnection?.setLocalDescription(object : SdpObserverAdapter() {

                }, sessionDescription)
                // Unlike the answer in createAnswer, the offer carries roomInfo.callId.
                callRoom?.call?.roomInfo?.let { roomInfo ->
                    IMCenter.getInstance().sendCallMessage(
                        Message.obtainCallMessage(
                            roomInfo.f, roomInfo.t, if(roomInfo.callingType == LaunchType.VIDEO)
                                CallType.VideoOffer
                            else
                                CallType.AudioOffer,
                            CallSignalType.Offer, roomInfo.roomId,
                            null, null,
                            null, sessionDescription?.type?.name,
                            sessionDescription?.description, roomInfo.callId,
                            callRoom.call.callStatusChange.value
                        )

                    )
                }
            }
        }, sdpMediaConstraints)
    }


    /**
     * Resends the stored offer unchanged; if createOffer has not yet succeeded, the type and
     * description go out as null.
     */
    fun retryOffer() {
        callRoom?.call?.roomInfo?.let { roomInfo ->
            IMCenter.getInstance().sendCallMessage(
                Message.obtainCallMessage(
                    roomInfo.f, roomInfo.t, if(roomInfo.callingType == LaunchType.VIDEO)
                        CallType.VideoOffer
                    else
                        CallType.AudioOffer,
                    CallSignalType.Offer, roomInfo.roomId,
                    null,  null,
                    null, localSDP?.type?.name,
                    localSDP?.description,
                    roomInfo.callId,
                    callRoom.call.callStatusChange.value
                )

            )


        }

    }


    /**
     * Caller side: applies the remote answer, then sends every candidate queued while it was
     * pending, typed as VideoOffer or AudioOffer.
     */
    fun onAnswerReceived(sdp: String) {
        peerConnection?.setRemoteDescription(
            object : SdpObserverAdapter() {
                override fun onSetSuccess() {
                    super.onSetSuccess()
                    answerSpdSetted = true

                    localIceCandidates.forEach {
                        callRoom?.call?.roomInfo?.let { roomInfo ->
                            IMCenter.getInstance().sendCallMessage(
                                Message.obtainCallMessage(
                                    roomInfo.f, roomInfo.t, if(roomInfo.callingType == LaunchType.VIDEO)
                                        CallType.VideoOffer
                                    else
                                        CallType.AudioOffer,
                                    CallSignalType.Candidate, roomInfo.roomId,
                                    it.sdpMid,  it.sdpMLineIndex,
                                    it.sdp, null, null,
                                    null, callRoom.call.callStatusChange.value
                                )

                            )

                        }
                    }



                }
            },
            SessionDescription(SessionDescription.Type.ANSWER, sdp)
        )

    }

    fun onIceCandidateReceived(
        callType: String,
        sdpMid: String,
        sdpMLineIndex: Int,
        sdp: String
    ) {
        // Answer-type and offer-type candidates are added to the connection in the same way; the
        // branch changes only the logging.
        if (callType == CallType.VideoAnswer.value || callType == CallType.AudioAnswer.value) {
            peerConnection?.addIceCandidate(
                IceCandidate(
                    sdpMid,
                    sdpMLineIndex,
                    sdp
                )
            )
        } else {
            Log.d("WebrtcCall", "add remoteIceCandidates")
            peerConnection?.addIceCandidate(
                IceCandidate(
                    sdpMid,
                    sdpMLineIndex,
                    sdp
                )
            )
        }
    }

    /**
     * Callee side, in strict order: set the remote offer from call.remoteSdp, create the answer,
     * set it locally, send it, and only then add the buffered remote candidates.
     */
    fun createAnswer() {
        peerConnection?.setRemoteDescription(object : SdpObserverAdapter() {
            override fun onSetSuccess() {
                super.onSetSuccess()
                peerConnection?.createAnswer(object : SdpObserverAdapter() {
                    override fun onCreateSuccess(sessionDescription: SessionDescription?) {
                        super.onCreateSuccess(sessionDescription)
                        Log.d("WebrtcCall", "createAnswer sdp:" + sessionDescription?.description)
                        peerConnection?.setLocalDescription(
                            object : SdpObserverAdapter() {},
                            sessionDescription
                        )
                        callRoom?.call?.roomInfo?. let { roomInfo ->
                            IMCenter.getInstance().sendCallMessage(
                                Message.obtainCallMessage(
                                    roomInfo.f, roomInfo.t, if(roomInfo.callingType == LaunchType.VIDEO)
                                        CallType.VideoAnswer
                                    else
                                        CallType.AudioAnswer,
                                    CallSignalType.Answer, roomInfo.roomId,
                                    null,  null,
                                    null, sessionDescription?.type?.name,
                                    sessionDescription?.description,
                                    null,
                                    callRoom.call.callStatusChange.value
                                )

                            )

                        }
                        // Adding them only after the remote description is set matters, because
                        // WebRTC refuses candidates that arrive before a remote description
                        // exists.
                        remoteIceCandidates.forEach {
                            Log.d(
                                "WebrtcCall",
                                "callee----setRemoteIceCandidates:" + it.sdp
                            )
                            peerConnection?.addIceCandidate(it)
                        }
                    }
                }, sdpMediaConstraints)
            }
        }, SessionDescription(SessionDescription.Type.OFFER, callRoom?.call?.remoteSdp))
    }

    /**
     * Encodes the text as UTF-8 and sends it as a non-binary frame; nothing is sent when build did
     * not create a channel.
     */
    fun sendDataChannelMessage(message: String){
        val sendData = DataChannel.Buffer(ByteBuffer.wrap(message.toByteArray()), false)
        SLogger.d("DataChannel-- send: $message")
        dataChannel?.send(sendData)
    }

    /**
     * Disposes the data channel before the peer connection and nulls both, so later calls on this
     * proxy do nothing.
     */
    fun release() {
        localSDP = null
        dataChannel?.dispose()
        dataChannel = null
        peerConnection?.dispose()
        peerConnection = null
    }
}
