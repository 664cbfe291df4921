package com.garbetra.imcore.enums

// 会话状态
enum class SessionStatus(val value: Int) {
    /**
     * Values match ordinals, but look up by value so reordering keeps the meaning.
     */
    ACTIVE(0),  // 正常
    DISBAND(1), // 解散
    LEAVE(2),   // 离开
    KICK(3)     // 被踢出
}
