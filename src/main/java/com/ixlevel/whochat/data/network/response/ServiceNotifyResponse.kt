/*
 * Plain holder of six nullable values; any may be missing.
 */
package com.ixlevel.whochat.data.network.response

data class ServiceNotifyResponse(
    val id: String?,
    val uuid: String?,
    val t: String?,
    val cc: Int?,
    val msgType: Int?,
    val timestamp: Long?
)
