package com.ixlevel.whochat.imkit.keyboard.model

/** What the chat input sends to: an ordinary chat, a PIP chat, or the AI assistant. */
enum class ConversationType {
    NONE,
    PIP_CHAR,
    AI_CHAT,
}
