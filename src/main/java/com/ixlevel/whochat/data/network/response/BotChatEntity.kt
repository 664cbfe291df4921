/*
 * Mutable holder of three optional strings, each defaulting to null so it can be built empty.
 */
package com.ixlevel.whochat.data.network.response

data class BotChatEntity(
    var main: String? = null,
    var refer: String? = null,
    var suggest: String? = null
)
