/*
 * Message states: negative codes for sending and error, and 0 and 1 for the two sign stages.
 */
package com.garbetra.imcore.enums

/**
 * 消息状态
 * */
enum class MessageStatus(val status: Int) {
    SENDING(-1), ERROR(-2), SERVER_SIGN(0), REMOTE_SIGN(1)
}
