/*
 * Pairs a uid with a spaceId, both required non-null strings.
 */
package com.ixlevel.whochat.data.network.dto

data class DelExternalContactParam(
    val uid: String,
    val spaceId: String
)
