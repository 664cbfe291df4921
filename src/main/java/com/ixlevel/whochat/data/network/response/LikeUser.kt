package com.ixlevel.whochat.data.network.response

/**
 * Holds a user's uid and name; both may be null.
 */
data class LikeUser(
    val uid: String?,
    val name: String?
)
