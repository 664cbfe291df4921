/*
 * Session change command codes: 0 creates a session and 1 updates one.
 */
package com.garbetra.imcore.enums

// 会话变更命令码
enum class SessionCommand(val code: Int) {
    CREATE(0),
    UPDATE(1)
}
