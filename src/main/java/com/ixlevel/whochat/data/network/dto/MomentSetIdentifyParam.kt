/*
 * Request body wrapping a single list of organization id strings.
 */
package com.ixlevel.whochat.data.network.dto

data class MomentSetIdentifyParam(
    val organizationIds: List<String>,
)
