/*
 * Names one space to query; the query string may be null.
 */
package com.ixlevel.whochat.data.network.dto

data class AppTreeParam(
    val spaceId: String,                                           // 空间ID
    val query: String?
)
