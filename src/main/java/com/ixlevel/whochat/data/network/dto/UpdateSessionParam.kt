/*
 * Carries a gid; reason defaults to null when the caller omits it.
 */
package com.ixlevel.whochat.data.network.dto

data class UpdateSessionParam(val gid: String, val reason: String? = null)
