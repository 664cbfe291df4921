/*
 * Wraps a single required bucket name from a response.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class IMBucket(
    val bucket: String
)
