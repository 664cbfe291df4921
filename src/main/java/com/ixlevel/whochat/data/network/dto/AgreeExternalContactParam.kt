package com.ixlevel.whochat.data.network.dto

/**
 * Accepts the invitation of the user uid.
 */
data class AgreeExternalContactParam(
    val uid: String
)
