/*
 * Five required string fields: uid, bucketName, fileName, fileType and name.
 */
package com.ixlevel.whochat.data.network.dto

data class UserHeadImageParam(
    val uid: String,
    val bucketName: String,
    val fileName: String,
    val fileType: String,
    val name: String
)
