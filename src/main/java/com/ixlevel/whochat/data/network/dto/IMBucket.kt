/*
 * Wraps a single non-null bucket name as a data class.
 */
package com.ixlevel.whochat.data.network.dto

data class IMBucket(
    val bucket: String,
)
