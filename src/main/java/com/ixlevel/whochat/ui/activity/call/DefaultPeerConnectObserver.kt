/*
 * Implements every PeerConnection.Observer callback by writing a debug log line under the
 * WebrtcCall tag and doing nothing else. The class is open, so a subclass can override only the
 * events it reacts to and keep logging for the rest. An override that does not call super loses
 * that log line.
 */
package com.ixlevel.whochat.ui.activity.call

import android.util.Log
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

open class DefaultPeerConnectObserver : PeerConnection.Observer {
    override fun onSignalingChange(signalingState: PeerConnection.SignalingState?) {
        // Arguments are nullable, and string templates print null as "null", so logging never
        // throws on a missing value.
        Log.d("WebrtcCall", "DefaultPeerConnectObserver onSignalingChange: $signalingState")
    }

    override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState?) {
        Log.d("WebrtcCall", "DefaultPeerConnectObserver onIceConnectionChange: $iceConnectionState")
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        Log.d("WebrtcCall", "DefaultPeerConnectObserver onIceConnectionReceivingChange: $receiving")
    }

    override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState?) {
        Log.d("WebrtcCall", "DefaultPeerConnectObserver onIceGatheringChange: $iceGatheringState")
    }

    override fun onIceCandidate(iceCandidate: IceCandidate?) {
        // Only logs; this base implementation forwards no candidate anywhere.
        Log.d("WebrtcCall", "DefaultPeerConnectObserver onIceCandidate: $iceCandidate")
    }

    override fun onIceCandidatesRemoved(iceCandidates: Array<out IceCandidate>?) {
        Log.d("WebrtcCall", "DefaultPeerConnectObserver onIceCandidatesRemoved: $iceCandidates")
    }

    override fun onAddStream(mediaStream: MediaStream?) {
        Log.d("WebrtcCall", "DefaultPeerConnectObserver onAddStream: $mediaStream")
    }

    override fun onRemoveStream(mediaStream: MediaStream?) {
        Log.d("WebrtcCall", "DefaultPeerConnectObserver onRemoveStream: $mediaStream")
    }

    override fun onDataChannel(dataChannel: DataChannel?) {
        Log.d("WebrtcCall", "DefaultPeerConnectObserver onDataChannel: $dataChannel")
    }

    override fun onRenegotiationNeeded() {
        // No offer or other negotiation step is started here.
        Log.d("WebrtcCall", "DefaultPeerConnectObserver onRenegotiationNeeded")
    }

    override fun onAddTrack(
        rtpReceiver: RtpReceiver?,
        mediaStreams: Array<out MediaStream>?
    ) {
        // Unlike the other callbacks, this one logs neither the receiver nor the streams.
        Log.d("WebrtcCall", "DefaultPeerConnectObserver onAddTrack")
    }

}
