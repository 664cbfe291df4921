/*
 * Request body shared by leave and dismiss for group gid; reason defaults to null.
 */
package com.garbetra.imcore.di.providers.http.data.request

data class UpdateSessionParam(
    val gid: String,
    val reason: String? = null
)
