/*
 * Immutable holder for a single integer status value, no default supplied.
 */
package com.ixlevel.whochat.data.network.dto

data class UpdateScheduleParam(val status: Int)
