/*
 * Wraps a single required version string as a data class.
 */
package com.ixlevel.whochat.data.network.dto

data class EmojiParam(
    val version: String,
)
