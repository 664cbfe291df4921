/*
 * Pairs an app id with a space id, neither nullable.
 */
package com.ixlevel.whochat.data.network.dto

data class RemoveAppParam(
    val appId: String,
    val spaceId: String
)
