/*
 * Immutable value grouping the identifiers and launch type that describe one call room.
 */
package com.ixlevel.whochat.ui.activity.call

import com.ixlevel.whochat.imlib.rtc.LaunchType

data class CallRoomInfo(
    val roomId: String,
    val f: String,
    val t: String,
    val callingType: LaunchType,
    val callId: String,
    val sid: String
)
