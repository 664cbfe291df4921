/*
 * Pairs a required app ID with a required space ID.
 */
package com.ixlevel.whochat.data.network.dto

data class AppSsoUrlParam(
    val appId: String,
    val spaceId: String                                         // 空间ID
)
