/*
 * Sign-in input whose fields all default to null, so callers fill only what they need.
 */
package com.ixlevel.whochat.data.network.dto

data class UserSignInParam(
    val email: String? = null,
    val phone: String? = null,
    val pwd: String? = null,
    val rid: Long? = null,
    val code: String? = null,
    val registrationId: String? = null,
)
