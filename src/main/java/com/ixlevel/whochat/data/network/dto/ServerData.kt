/*
 * Pairs a host with a port, both kept as strings.
 */
package com.ixlevel.whochat.data.network.dto

data class ServerData(
    val host: String,
    val port: String
)
