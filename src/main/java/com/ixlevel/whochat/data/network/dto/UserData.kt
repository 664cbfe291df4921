/*
 * User record whose five string fields, including profileUrl, are all non-nullable.
 */
package com.ixlevel.whochat.data.network.dto

data class UserData(
    val email: String,
    val phone: String,
    val uid: String,
    val name: String,
    val profileUrl: String,
)
