/*
 * Message kinds by integer code; ERROR uses -1, outside the 1–7 range.
 */
package com.garbetra.imlib.enums

enum class MsgType(val value: Int) {
    BIND(1),
    CHAT(2),
    SIGNED(3),
    NOTIFY(4),
    SYSTEM(5),
    CALL(6),
    COMMAND(7),
    ERROR(-1)
}
