package com.ixlevel.whochat.ui.activity.call

/** A 1:1 call's room. */
class CallRoom {
    /** Where the call stands: ringing, talking, or hung up. */
    enum class CallStatus { Calling, Speaking, HangUp }
}
