/*
 * Carries a required space id and a nullable uid as one value object.
 */
package com.ixlevel.whochat.data.network.dto

data class FetchGroupSessionListParam(
    val spaceId: String,
    val uid: String?
)
