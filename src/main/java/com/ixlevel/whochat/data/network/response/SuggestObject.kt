/*
 * Carries one suggestion text, which defaults to null when omitted.
 */
package com.ixlevel.whochat.data.network.response

data class SuggestObject(
    val text: String? = null
)
