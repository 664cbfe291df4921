/*
 * Identifies a bookmark target by ID; targetType defaults to "POST".
 */
package com.ixlevel.whochat.data.network.dto

data class BookMarkParam(
    val targetId: String,
    val targetType: String = "POST"
)
