/*
 * Only type is required; every other field defaults to null, so named arguments can supply any
 * subset.
 */
package com.ixlevel.whochat.data.network.dto

data class CreateMeetingParam(
    val subject: String? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val type: Int,
    val participants: List<String>? = null,
    val groupId: String? = null
)
