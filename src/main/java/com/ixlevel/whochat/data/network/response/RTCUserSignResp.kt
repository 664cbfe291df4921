/*
 * Pairs an RTC SDK app ID with a user signature; neither string may be null.
 */
package com.ixlevel.whochat.data.network.response

data class RTCUserSignResp(
    val sdkAppId: String,
    val userSig: String,
)
