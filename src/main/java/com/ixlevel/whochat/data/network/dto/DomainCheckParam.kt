/*
 * Pairs a required appId with a required domain string.
 */
package com.ixlevel.whochat.data.network.dto

data class DomainCheckParam(
    val appId: String,
    val domain: String,
)
