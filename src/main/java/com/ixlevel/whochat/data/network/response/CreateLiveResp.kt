/*
 * Holds app and stream names, stream addresses for several protocols, and a cover; only cover is
 * non-null.
 */
package com.ixlevel.whochat.data.network.response

data class CreateLiveResp(
    val app: String?,
    val stream: String?,
    val rtmp: String?,
    val flv: String?,
    val hls: String?,
    val webrtc: String?,
    val cover: String
)
