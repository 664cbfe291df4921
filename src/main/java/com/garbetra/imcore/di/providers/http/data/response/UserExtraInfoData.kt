/*
 * Holds a user's extra attributes; every field but roles may be null, and position and school are
 * untyped.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class UserExtraInfoData(
    val jobLevel: String?,
    val empCode: String?,
    val isStudent: Boolean?,
    val isSchoolFriend: Boolean?,
    val position: Any?,
    val school: Any?,
    val company: String?,
    val roles: MutableList<String>
)
