/*
 * Wraps a single required IMBucket value as the whole configuration.
 */
package com.ixlevel.whochat.data.network.dto

data class BucketConf(
    val imBucket: IMBucket
)
