/*
 * Wraps a single required appId string as a data class.
 */
package com.ixlevel.whochat.data.network.dto

data class DeleteNewParam(
    val appId: String,
)
