/*
 * Holds one acknowledgement from the server; cc and timestamp may be absent.
 */
package com.ixlevel.whochat.data.network.websocket.ack

data class AckFromServer(val msgType: Int, val status: Int, val uuid: String, val cc: Int? = null, val timestamp: Long? = null)
