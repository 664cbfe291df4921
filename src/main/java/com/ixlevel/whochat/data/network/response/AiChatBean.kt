/*
 * Models one AI chat entry, whose id is compared against chat channel values.
 */
package com.ixlevel.whochat.data.network.response

import com.garbetra.imcore.enums.Channel

/**
 * Description: 单条AI聊天数据类
 */
data class AiChatBean(
    val id: String,
    val name: String?,
    val description: String?,
    val icon: String?,
    val order: String?
) {
    /**
     * True only when id equals the value of Channel.BARD, GEMINI or BING.
     */
    fun hasImageMessageFunc(): Boolean = id == Channel.BARD.value || id == Channel.GEMINI.value || id == Channel.BING.value
}
