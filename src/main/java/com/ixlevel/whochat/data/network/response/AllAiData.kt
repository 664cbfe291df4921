/*
 * Wraps a nullable list of AI entries, given as strings.
 */
package com.ixlevel.whochat.data.network.response

data class AllAiData(
    val aiList: List<String>?
)
