/*
 * Holds one live entry's fields as plain values; every field may be null except publishStatus, so
 * callers must null-check the rest.
 */
package com.ixlevel.whochat.data.network.response

data class LiveListResp(
    val app: String?,
    val beginTime: Long?,
    val closeStatus: Int?,
    val connectStatus: Int?,
    val cover: String?,
    val disconnectTime: String?,
    val hids: List<String>?,
    val publishStatus: Int,
    val stream: String?,
    val title: String?,
    val type: String?,
    val unPublishTime: String?
)
