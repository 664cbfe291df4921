/*
 * Lists the kinds of call signal, each with its lowercase string value.
 */
package com.ixlevel.whochat.constant

enum class CallSignalType(val value: String) {
    Offer("offer"),
    Answer("answer"),
    Candidate("candidate"),
    Cancel("cancel"),
    Retry("retry"),
}
