/*
 * Video or audio offer and answer kinds, each with a hyphenated string.
 */
package com.garbetra.imlib.enums

enum class CallType(val value: String) {
    VideoOffer("video-offer"),
    VideoAnswer("video-answer"),
    AudioOffer("audio-offer"),
    AudioAnswer("audio-answer")
}
