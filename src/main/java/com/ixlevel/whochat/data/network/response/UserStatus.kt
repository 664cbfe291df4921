/*
 * Pairs a status name with an icon resource id, enabled by default.
 */
package com.ixlevel.whochat.data.network.response

data class UserStatus (
    val name: String,
    val iconResId: Int,
    val isEnabled: Boolean = true,
    )
