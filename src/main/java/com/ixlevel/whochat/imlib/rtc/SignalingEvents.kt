package com.ixlevel.whochat.imlib.rtc

import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * Callback interface for messages delivered on signaling channel.
 */
interface SignalingEvents {
    /**
     * Callback fired once remote SDP is received.
     */
    fun onRemoteDescription(sdp: SessionDescription?)

    /**
     * Carries no SDP, unlike onRemoteDescription, so the handler must build a new offer itself.
     */
    fun onRemoteNeedRetryOffer()

    /**
     * Callback fired once remote Ice candidate is received.
     */
    fun onRemoteIceCandidate(candidate: IceCandidate?)

    /**
     * Callback fired once remote Ice candidate removals are received.
     */
    fun onRemoteIceCandidatesRemoved(candidates: Array<IceCandidate?>?)

    /**
     * Callback fired once channel is closed.
     */
    fun onChannelClose()

    /**
     * Callback fired once channel error happened.
     */
    fun onChannelError(description: String)

    /**
     * Kept apart from onChannelClose, which reports the signaling channel itself closing.
     */
    fun onRemoteClose()
}
