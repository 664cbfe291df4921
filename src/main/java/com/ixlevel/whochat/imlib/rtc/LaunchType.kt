/*
 * Call kind, with the Int code passed in intent extras.
 */
package com.ixlevel.whochat.imlib.rtc

enum class LaunchType(val type: Int) {
    VIDEO(0),
    AUDIO(1)
}
