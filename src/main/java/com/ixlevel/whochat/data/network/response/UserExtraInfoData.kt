/*
 * Holds extra user details; roles is the only non-nullable field, and position and school are
 * typed Any.
 */
package com.ixlevel.whochat.data.network.response

data class UserExtraInfoData(
    val jobLevel: String?,
    val empCode: String?,
    val isStudent: Boolean?,
    val isSchoolFriend: Boolean?,
    val position: Any?,
    val school: Any?,
    val company: String?,
    val roles: List<String>
)
