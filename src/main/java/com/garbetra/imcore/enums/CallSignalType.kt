/*
 * Pairs each call signalling step with a string value. Names and values differ in case and
 * hyphenation, so incoming text must be matched against value.
 */
package com.garbetra.imcore.enums

/**
 * 通话信令类型
 * */
enum class CallSignalType(val value: String) {
    Offer("offer"), Answer("answer"), Candidate("candidate"), Cancel("cancel"),
    Retry("retry"), Busy("busy"), Refuse("refuse"), Leave("leave"), END_MEETING("end-meeting"),
    ANSWER_TIMEOUT("answer-timeout"), MEETING_OFFER("meeting-offer")
}
