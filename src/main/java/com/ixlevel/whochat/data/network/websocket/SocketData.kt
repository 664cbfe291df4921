/*
 * Pairs a WebsocketChatData with an extra JSONObject that may be null.
 */
package com.ixlevel.whochat.data.network.websocket

import org.json.JSONObject

data class SocketData(
    val chatData: WebsocketChatData,
    val extra: JSONObject?
)
