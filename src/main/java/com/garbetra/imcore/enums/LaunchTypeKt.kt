/*
 * Maps an Int to a LaunchType: 0 gives VIDEO, and every other value, including negatives, gives
 * AUDIO.
 */
@file:JvmName("LaunchTypeKt")

package com.garbetra.imcore.enums

fun Int.toLaunchType():LaunchType{
    return if (this==0) LaunchType.VIDEO else LaunchType.AUDIO
}
