/*
 * Immutable description of one call room, its two parties and kind.
 */
package com.ixlevel.whochat.imlib.rtc

data class RoomInfo(
    val roomId: String,
    val f: String,  // from uid
    val t: String,  // to uid
    val launchType: Int,
    val callId: String,
    val sid: String,
    val isCaller: Boolean
)
