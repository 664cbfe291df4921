/*
 * Immutable value holding update details, where only versionCode is non-nullable.
 */
package com.ixlevel.whochat.data.network.dto

data class UpdateData(
    val downloadUrl: String?,
    val versionName: String?,
    val versionCode: String,
    val description: String?,
)
