/*
 * Pairs a uid and spaceId for the request that lists all AI entries.
 */
package com.ixlevel.whochat.data.network.dto

data class AllAiParams(
    val uid: String,
    val spaceId: String
)
