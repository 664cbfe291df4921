/*
 * Carries a uid and time range; only startTime may be null.
 */
package com.ixlevel.whochat.data.network.dto

data class SyncData(val uid: String, val startTime: String?, val endTime: String)
