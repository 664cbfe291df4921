/*
 * Login request body: a required device id, optional credentials, and terminal type defaulting to
 * 2.
 */
package com.ixlevel.whochat.data.network.dto

data class LoginParam(
    val deviceId: String,
    val email: String? = null,
    val phone: String? = null,
    val pwd: String? = null,
    val rid: Long? = null,
    val code: String? = null,
    val terminalType: Int = 2,
    val registrationId: String? = null
)
