/*
 * Holds history-loading values; only timeStamp defaults to null, others must be passed.
 */
package com.ixlevel.whochat.data.network.dto

data class LoadHistoryParam(
    val pageSize: Int,
    val sid: String,
    val timeStamp: String? = null,
    val f: String?,
    val t: String?,
)
