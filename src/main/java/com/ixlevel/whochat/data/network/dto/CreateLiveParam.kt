/*
 * Carries a single required title string.
 */
package com.ixlevel.whochat.data.network.dto

data class CreateLiveParam(
    val title: String
)
