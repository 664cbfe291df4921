package com.garbetra.rtc.listener

import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

interface SignalingEvents {
    fun onRemoteNeedRetryOffer()
    fun onChannelClose()

    /**
     * Callback fired once the remote SDP is received.
     */
    fun onRemoteDescription(sdp: SessionDescription?)

    /**
     * Callback fired once the remote Ice Candidate is received.
     */
    fun onRemoteIceCandidate(candidate: IceCandidate?)

    /**
     * Callback fired once the remote Ice Candidate removals are received.
     */
    fun onRemoteIceCandidatesRemoved(candidates: Array<IceCandidate?>?)

    fun onRemoteClose()

    /**
     * Callback fired once channel error happened.
     */
    fun onChannelError(description: String?)
}
