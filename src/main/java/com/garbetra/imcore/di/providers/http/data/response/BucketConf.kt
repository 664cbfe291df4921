/*
 * Response wrapper that holds a single IMBucket configuration.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class BucketConf(
    val imBucket: IMBucket
)
