/*
 * Carries one user's selection change: whether selected, the id, and the user data.
 */
package com.ixlevel.whochat.imkit.contact

import com.garbetra.base.model.UserInfo

data class SelectEvent(
    val isSelect: Boolean,
    val id: String,
    val data: UserInfo
)
