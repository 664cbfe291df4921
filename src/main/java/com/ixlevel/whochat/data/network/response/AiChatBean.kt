package com.ixlevel.whochat.data.network.response

import com.ixlevel.whochat.constant.Channel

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
     * True only for the BARD, GEMINI and BING channel ids. Every other id gives false.
     */
    fun hasImageMessageFunc(): Boolean = id == Channel.BARD.id || id == Channel.GEMINI.id || id == Channel.BING.id
}
