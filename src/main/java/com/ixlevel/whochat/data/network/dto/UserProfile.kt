/*
 * Same fields as UserData, but only uid is non-nullable here.
 */
package com.ixlevel.whochat.data.network.dto

data class UserProfile(
    val email: String?,
    val phone: String?,
    val uid: String,
    val name: String?,
    val profileUrl: String?,
)
