/*
 * Converts an Int to a LaunchType: 0 gives VIDEO and every other value gives AUDIO.
 */
@file:JvmName("LaunchTypeKt")

package com.garbetra.imlib.enums

fun Int.toLaunchType(): LaunchType {
    return when (this) {
        0 -> {
            LaunchType.VIDEO
        }

        else -> {
            LaunchType.AUDIO
        }
    }
}
