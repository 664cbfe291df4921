/*
 * Maps 0 to VIDEO and any other Int to AUDIO.
 */
@file:JvmName("LaunchTypeKt")

package com.ixlevel.whochat.imlib.rtc

fun Int.toLaunchType(): LaunchType {
    return if (this == 0) {
        LaunchType.VIDEO
    } else {
        LaunchType.AUDIO
    }
}
