package com.ixlevel.whochat.rtcroom.model

/**
 * Where a participant of a meeting stands: invited and rung, in the meeting, refused, not
 * answering in time, or hung up.
 */
enum class RtcUserStatus {
    None, Calling, Meeting, Refused, TimeOut, HandUp
}
