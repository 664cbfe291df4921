/*
 * Request body for the sync window of uid; endTime is required, startTime may be null.
 */
package com.garbetra.imcore.di.providers.http.data.request

data class SyncData(
    val uid: String,
    val startTime: String?,
    val endTime: String
)
