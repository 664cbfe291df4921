/*
 * Top-level message type codes, 1 through 7, with -1 for ERROR.
 */
package com.garbetra.imcore.enums

/**
 * mgs的type
 * */
enum class MsgType(val value: Int) {
    BIND(1), CHAT(2), SIGNED(3), NOTIFY(4), SYSTEM(5), CALL(6), COMMAND(7), ERROR(-1)
}
