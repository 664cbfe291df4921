/*
 * Immutable pair of spaceId and uid strings, both required and non-nullable.
 */
package com.ixlevel.whochat.data.network.dto

data class UserInfoParam(val spaceId: String, val uid: String)
