/*
 * Call launch kinds with integer codes, which toLaunchType maps back.
 */
package com.garbetra.rtc.listener

enum class LaunchType(val type: Int) {
    VIDEO(0), AUDIO(1)
}
