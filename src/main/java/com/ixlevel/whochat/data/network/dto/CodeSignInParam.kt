/*
 * Email and phone default to empty strings when omitted, while type has no default and must always
 * be passed, even as null.
 */
package com.ixlevel.whochat.data.network.dto

data class CodeSignInParam(
    val email: String? = "",
    val phone: String? = "",
    val type: Int?
)
