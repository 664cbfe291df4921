/*
 * Pairs each offer, answer or meeting call kind with a hyphenated string value.
 */
package com.garbetra.imcore.enums

/**
 * 通话类型
 * */
enum class CallType(val value: String) {
    VideoOffer("video-offer"), VideoAnswer("video-answer"),
    AudioOffer("audio-offer"), AudioAnswer("audio-answer"), Meeting("meeting")
}
