/*
 * Holds a push server's host and protocol as plain strings.
 */
package com.ixlevel.whochat.data.network.dto

data class PushServerData(
    val host: String,
    val protocol: String
)
