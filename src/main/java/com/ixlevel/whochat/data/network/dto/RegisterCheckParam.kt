/*
 * Holds a nullable email and phone, both required as constructor arguments.
 */
package com.ixlevel.whochat.data.network.dto

data class RegisterCheckParam(
    val email: String?,
    val phone: String?
)
