/*
 * Only 0 maps to VIDEO; any other Int, for example 7 or -1, yields AUDIO.
 */
@file:JvmName("LaunchTypeKt")

package com.garbetra.rtc.listener

fun Int.toLaunchType() = if (this == 0) LaunchType.VIDEO else LaunchType.AUDIO
