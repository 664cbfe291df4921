/*
 * Carries one optional member count, null when absent.
 */
package com.ixlevel.whochat.data.network.response

data class AreaCountMemberBean(
    val countMember: Int? = null
)
