/*
 * Wraps a single required uuid string in one immutable value object.
 */
package com.ixlevel.whochat.data.network.dto

data class FetchMessageParam(
    val uuid: String
)
