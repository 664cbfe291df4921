/*
 * Pairs an md5 string with a bucket name, and neither field may be null.
 */
package com.ixlevel.whochat.data.network.dto

data class FileCheckParam(
    val md5: String,
    val bucketName: String
)
