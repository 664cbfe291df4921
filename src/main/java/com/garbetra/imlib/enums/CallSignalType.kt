/*
 * Kinds of call signalling messages, each paired with its string value.
 */
package com.garbetra.imlib.enums

enum class CallSignalType(val value: String) {
    Offer("offer"),
    Answer("answer"),
    Candidate("candidate"),
    Cancel("cancel"),
    Retry("retry")
}
