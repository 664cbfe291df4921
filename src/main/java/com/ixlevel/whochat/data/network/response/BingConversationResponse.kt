/*
 * Immutable holder of five non-null strings: a message, conversation identifiers, signature and
 * path.
 */
package com.ixlevel.whochat.data.network.response

data class BingConversationResponse(
    val message: String,
    val conversationId: String,
    val clientId: String,
    val conversationSignature: String,
    val conversationPath: String
)
