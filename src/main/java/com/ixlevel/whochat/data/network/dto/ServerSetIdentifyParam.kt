/*
 * Wraps one identity id string in a parameter object.
 */
package com.ixlevel.whochat.data.network.dto

data class ServerSetIdentifyParam (
    // 身份id
    val id: String,
)
