/*
 * Bundles one prompt with a non-null list of history strings.
 */
package com.ixlevel.whochat.data.network.dto

data class BotQueryParam(
    val prompt: String,
    val history: List<String>
)
