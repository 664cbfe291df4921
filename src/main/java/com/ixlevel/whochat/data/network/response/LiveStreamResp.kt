/*
 * Holds one live stream's details plus its Urls and viewer counts; every field, and each element
 * of hids, may be null.
 */
package com.ixlevel.whochat.data.network.response

data class LiveStreamResp(
    val app: String?,
    val beginTime: Int?,
    val closeStatus: Int?,
    val connectStatus: Int?,
    val cover: String?,
    val disconnectTime: Long?,
    val hids: List<String?>?,
    val publishStatus: Int?,
    val stream: String?,
    val title: String?,
    val type: String?,
    val unPublishTime: String?,
    val urls: Urls?,
    val watchedUserCnt: Int?,
    val watchingUserCnt: Int?
)
