/*
 * Runs one peer-to-peer WebRTC call for a P2pCallActivity. The init block builds a
 * PeerConnectionFactory with software codecs, and createLocalPeerConnection uses it to make a
 * connection with the ICE servers and an outgoing data channel. createOffer and createAnswer each
 * generate an SDP, apply it locally, and only then send it through signClient; both do nothing
 * until peerWrapper is assigned from outside. On the caller side, local ICE candidates are queued
 * until flushPendingCandidates reports that the remote answer is set. Connection, stream and
 * data-channel events are sent back to the activity on its lifecycleScope, and release tears
 * everything down before finishing the activity.
 */
package com.ixlevel.whochat.rtc

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.socket.SocketLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.NetworkMonitor
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.SoftwareVideoDecoderFactory
import org.webrtc.SoftwareVideoEncoderFactory
import app.call.LocalParticipant
import app.call.RoomInfo
import com.ixlevel.whochat.ui.activity.call.DefaultPeerConnectObserver
import sdp.SdpObserverAdapter
import java.nio.ByteBuffer

class Session(
    val activity: P2pCallActivity,
    val roomInfo: RoomInfo,
    val signClient: RtcSignClient,
    val eglBase: EglBase
) {

    /**
     * Assigned from outside; offers, answers and remote candidates are silently skipped while it
     * or its connection is null.
     */
    var peerWrapper: LocalParticipant? = null
    private var dataChannel: DataChannel? = null
    /**
     * Set to true only by flushPendingCandidates and never reset, so it applies to a single
     * negotiation.
     */
    private var remoteAnswerSet = false
    /**
     * Becomes true on CONNECTED; nothing in this class sets it back to false.
     */
    var isConnected = false
    /**
     * Every RTCConfiguration built here gets both entries: a STUN server and a TURN server with
     * credentials.
     */
    private val iceServers = mutableListOf<PeerConnection.IceServer>().apply {
         add(
             PeerConnection.IceServer
                 .builder("stun:203.0.113.10:3478")
                 .createIceServer()
         )
         add(
             PeerConnection.IceServer
                 .builder("turn:203.0.113.10:3478")
                 .setUsername("TURN_USERNAME")
                 .setPassword("TURN_PASSWORD")
                 .createIceServer()
         )
    }

    // Caller side: candidates are held back until the remote answer has been set
    private val pendingCandidates = mutableListOf<IceCandidate>()
    val durationFlow = MutableStateFlow("")
    /**
     * Holds the latest remote stream reported by onAddStream, or null before one arrives.
     */
    val remoteStreamFlow = MutableStateFlow<MediaStream?>(null)

    /**
     * Refers to the same EglBase passed to the constructor, so release() releases the caller's
     * instance too.
     */
    private var eglContext: EglBase? = null
    var peerFactory: PeerConnectionFactory? = null
        /**
         * Readable from outside but only set here; it is null after release(), and
         * createLocalPeerConnection then returns null.
         */
        private set

    init {
        eglContext = eglBase
        val encoderFactory: SoftwareVideoEncoderFactory
        val decoderFactory: SoftwareVideoDecoderFactory
        val options: PeerConnectionFactory.Options
        // The global initialize call must come before PeerConnectionFactory.builder() is used to
        // build a factory.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions
                .builder(activity.applicationContext)
                .setEnableInternalTracer(true)
                .createInitializationOptions()
        )
        options = PeerConnectionFactory.Options()
        encoderFactory = SoftwareVideoEncoderFactory()
        decoderFactory = SoftwareVideoDecoderFactory()

        peerFactory = PeerConnectionFactory.builder()
            .setVideoEncoderFactory(encoderFactory)
            .setVideoDecoderFactory(decoderFactory)
            .setOptions(options)
            .createPeerConnectionFactory()

        NetworkMonitor.getInstance().stopMonitoring()
    }

    fun createAnswer() {
        val constraints = MediaConstraints().apply {
            optional.add(MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"))
            optional.add(MediaConstraints.KeyValuePair("offerToReceiveVideo", "true"))
            optional.add(MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"))
            optional.add(MediaConstraints.KeyValuePair("RtpDataChannels", "true"))
        }
        // WebRTC only produces an answer after the remote offer has been applied to this
        // connection.
        peerWrapper?.peerConnection?.createAnswer(object : SdpObserverAdapter("createAnswerSubscribing") {
            override fun onCreateSuccess(data: SessionDescription?) {
                super.onCreateSuccess(data)
                Log.i("createAnswer SUCCESS", data.toString())
                peerWrapper?.peerConnection?.setLocalDescription(object : SdpObserverAdapter("createOffer_setLocalDescription") {
                    override fun onSetSuccess() {
                        super.onSetSuccess()
                        // The answer goes to the peer only after the local description succeeds;
                        // if creating or applying it fails, nothing is sent.
                        signClient.sendCallAnswer(roomInfo, data)
                    }
                }, data)
            }
        }, constraints)
    }

    fun createLocalPeerConnection(): PeerConnection? {
        val rtcConfig = PeerConnection.RTCConfiguration(iceServers).apply {
            // MAXBUNDLE carries all media on one transport. With TCP candidates disabled, only UDP
            // candidates are gathered. GATHER_CONTINUALLY keeps gathering after the network
            // changes.
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED
            keyType = PeerConnection.KeyType.ECDSA
            iceTransportsType = PeerConnection.IceTransportsType.ALL
            enableCpuOveruseDetection = true
        }
        val peerConnection = peerFactory?.createPeerConnection(rtcConfig, object : DefaultPeerConnectObserver() {
            override fun onSignalingChange(p0: PeerConnection.SignalingState?) {
                super.onSignalingChange(p0)
                // WebRTC calls these observer methods on its own threads, so each one switches to
                // the activity's lifecycleScope; the launched work is cancelled once the activity
                // is destroyed.
                activity.lifecycleScope.launch {
                    NetworkMonitor.getInstance().stopMonitoring()
                }
            }
            override fun onAddStream(mediaStream: MediaStream?) {
                super.onAddStream(mediaStream)
                activity.lifecycleScope.launch {
                    remoteStreamFlow.value = mediaStream
                    activity.onRemoteStreamAdded(mediaStream)
                }
            }

            override fun onRemoveStream(mediaStream: MediaStream?) {
                super.onRemoveStream(mediaStream)
            }

            override fun onConnectionChange(newState: PeerConnection.PeerConnectionState?) {
                super.onConnectionChange(newState)
                activity.lifecycleScope.launch {
                    // Only three states are acted on: CONNECTED shows the call UI, DISCONNECTED
                    // stops the preview, and FAILED ends the call. NEW, CONNECTING and CLOSED are
                    // ignored.
                    if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                        activity.showCallUi()
                        isConnected = true
                    } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                        activity.onPreviewStopped()
                    } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                        activity.onCallStopped()
                    }
                }
            }

            override fun onIceCandidate(candidate: IceCandidate?) {
                super.onIceCandidate(candidate)
                activity.lifecycleScope.launch {
                    if (candidate != null) {
                        // Example: if the caller gathers three candidates before the answer is
                        // set, all three wait in pendingCandidates and are sent together by
                        // flushPendingCandidates. The callee sends each candidate as soon as it is
                        // found.
                        if (roomInfo.isCaller) {
                            if (remoteAnswerSet) {
                                signClient.sendIceCandidate(roomInfo, candidate)
                            } else {
                                pendingCandidates.add(candidate)
                            }
                        } else {
                            signClient.sendIceCandidate(roomInfo, candidate)
                        }
                    }
                }
            }

            // datachannel
            override fun onDataChannel(p0: DataChannel?) {
                // Fires for a channel opened by the remote side. Incoming messages are read from
                // that channel, while sendState writes to the locally created one.
                super.onDataChannel(p0)
                p0?.registerObserver(object : DataChannel.Observer {
                    override fun onBufferedAmountChange(p0: Long) {}
                    override fun onStateChange() {}
                    override fun onMessage(p0: DataChannel.Buffer?) {
                        SocketLog.logDebug("DataChannel-- onMessage: " + p0)
                        p0?.data?.let {
                            // The array is sized from the buffer's capacity, and the whole payload
                            // is decoded as UTF-8 text before it is passed to the activity.
                            val bytes = ByteArray(it.capacity())
                            it.get(bytes)
                            val text = String(bytes, Charsets.UTF_8)
                            SocketLog.logDebug("DataChannel-- onMessage: " + text)
                            activity.onChannelMessageReceive(text)
                        }
                    }
                })
            }
        })

        // The channel is created before any offer or answer so that it is part of the negotiated
        // SDP. It is ordered with up to 10 retransmits, and id -1 with negotiated=false lets the
        // stack pick the stream id.
        dataChannel = peerConnection?.createDataChannel("dataChannel", DataChannel.Init().also {
            it.ordered = true
            it.negotiated = false
            it.maxRetransmits = 10
            it.id = -1
        })

        return peerConnection
    }

    fun createOffer() {
        val constraints = MediaConstraints().apply {
            optional.add(MediaConstraints.KeyValuePair("offerToReceiveAudio", "true"))
            optional.add(MediaConstraints.KeyValuePair("offerToReceiveVideo", "true"))
            optional.add(MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"))
            optional.add(MediaConstraints.KeyValuePair("RtpDataChannels", "true"))
        }
        // Caller-side counterpart of createAnswer. The offer is sent only after
        // setLocalDescription succeeds.
        peerWrapper?.peerConnection?.createOffer(object : SdpObserverAdapter("createOffer") {
            override fun onCreateSuccess(data: SessionDescription?) {
                super.onCreateSuccess(data)
                Log.i("createOffer SUCCESS", data?.description ?: "")
                peerWrapper?.peerConnection?.setLocalDescription(object : SdpObserverAdapter("createOffer_setLocalDescription") {
                    override fun onSetSuccess() {
                        super.onSetSuccess()
                        signClient.sendCallOffer(roomInfo, data)
                    }
                }, data)
            }
        }, constraints)
    }

    /**
     * Disposes the channel, participant, factory and EGL context in that order, nulling each one,
     * so calling it again skips the native releases. The activity is then asked to release its own
     * resources and finish its task.
     */
    fun release() {
        dataChannel?.dispose()
        dataChannel = null
        peerWrapper?.release()
        peerWrapper = null
        peerFactory?.dispose()
        peerFactory = null
        eglContext?.release()
        eglContext = null
        activity.releaseResources()
        activity.finishAndRemoveTask()
    }

    fun addRemoteIceCandidate(sdpMid: String, sdpMLineIndex: Int, candidate: String) {
        // The candidate is dropped without notice if no connection exists yet.
        peerWrapper?.peerConnection?.run {
            addIceCandidate(IceCandidate(sdpMid, sdpMLineIndex, candidate))
        }
    }

    fun flushPendingCandidates() {
        SocketLog.logDebug("onRemoteAnswerSetSuccess")
        // The flag is set before draining the queue, so candidates found later go straight to
        // signClient. Queued ones are sent in the order they were gathered, then cleared.
        remoteAnswerSet = true
        pendingCandidates.forEach {
            signClient.sendIceCandidate(roomInfo, it)
        }
        pendingCandidates.clear()
    }

    // datachannel
    fun sendState(uid: String, videoEnable: Boolean? = null, audioEnable: Boolean? = null, isFront: Boolean? = null) {
        // Nothing is sent or echoed if the channel was never created or has been released.
        if (dataChannel == null) return
        val json = JSONObject()
        json.put("uid", uid)
        // org.json removes a key when it is given null, so omitted arguments are left out. For
        // example, sendState("a", videoEnable = false) produces {"uid":"a","videoEnable":false}.
        json.put("videoEnable", videoEnable)
        json.put("audioEnable", audioEnable)
        json.put("isFront", isFront)
        val text = json.toString()
        val bytes = text.toByteArray(Charsets.UTF_8)
        // binary=false marks the payload as a text message.
        val data = DataChannel.Buffer(ByteBuffer.wrap(bytes), false)
        SocketLog.logDebug("DataChannel-- send: " + text)
        dataChannel?.send(data)
        // The same text is also passed to the activity's receive handler on this device, so local
        // and remote state go through one code path.
        activity.onChannelMessageReceive(text)
    }

}
