/*
 * Immutable value holder for one call record; only timestamp is nullable, and extra accepts a
 * value of any type.
 */
package com.ixlevel.whochat.data.network.dto

data class CallData(
    val callId: String,
    val callType: String,
    val extra: Any,
    val f: String,
    val msgType: Int,
    val roomId: String,
    val signalType: String,
    val t: String,
    val unit: String,
    val uuid: String,
    val timestamp: Long?
)
