/*
 * Wraps a single required isNotification integer as a data class.
 */
package com.ixlevel.whochat.data.network.dto

data class DeleteParam(
    val isNotification: Int,
)
