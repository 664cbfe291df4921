/*
 * Two launch kinds keyed by integer type: 0 is video and 1 is audio.
 */
package com.garbetra.imcore.enums

enum class LaunchType(val type:Int) {

    /**
     * 视频
     */
    VIDEO(0),

    /**
     * 音频
     */
    AUDIO(1)
    ;
}
