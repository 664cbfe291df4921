/*
 * Pairs an optional member list with an optional menu name; either may be null.
 */
package com.ixlevel.whochat.ui.uimodel

import com.ixlevel.whochat.data.network.response.ContactMemberData

data class RandomUiModel(
    val members: List<ContactMemberData>?,
    val menuName: String?
)
