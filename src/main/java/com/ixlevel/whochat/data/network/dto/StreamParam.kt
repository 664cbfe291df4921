/*
 * Pairs two nullable strings, app and stream; either may be null.
 */
package com.ixlevel.whochat.data.network.dto

data class StreamParam(
    val app: String?,
    val stream: String?,
)
