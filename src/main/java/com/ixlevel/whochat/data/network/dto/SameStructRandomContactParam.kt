/*
 * Pairs a space id with a uid, neither nullable.
 */
package com.ixlevel.whochat.data.network.dto

data class SameStructRandomContactParam (
    val spaceId: String,
    val uid: String
)
