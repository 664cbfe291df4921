/*
 * Holds one stream's addresses for each protocol (FLV, HLS, RTMP and WebRTC), each one nullable.
 */
package com.ixlevel.whochat.data.network.response

data class Urls(
    val flv: String?,
    val hls: String?,
    val rtmp: String?,
    val webrtc: String?
)
