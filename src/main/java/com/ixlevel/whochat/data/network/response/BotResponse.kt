/*
 * Immutable reply with response text, time, an integer status and an optional nested history of
 * string lists.
 */
package com.ixlevel.whochat.data.network.response

data class BotResponse(
    val response: String,
    val history: List<List<String>>?,
    val time: String,
    val status : Int
)
