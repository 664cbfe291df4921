/*
 * Holds a single key and value pair for a user card layout entry, both nullable.
 */
package com.ixlevel.whochat.data.network.response

data class UserCardLayoutBean(
    val key: String?,
    val value: String?,
)
