/*
 * Groups sign-in fields, every one nullable, with an optional list of PushServerData entries.
 */
package com.ixlevel.whochat.data.network.dto

data class SignInData(
    val email: String?,
    val phone: String?,
    val uid: String?,
    val name: String?,
    val rid: Long?,
    val ikey: String?,
    val token: String?,
    val hid: String?,
    val spaceId: String?,
    val pub: String?,
    val pushList: List<PushServerData>?
)
