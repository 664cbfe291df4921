/*
 * Request body for group creation; only spaceId is required, the other fields are nullable.
 */
package com.garbetra.imcore.di.providers.http.data.request

data class CreateGroupParam(
    val uidList: List<String>?,
    val spaceId: String,
    val name: String?,
    val uid: String?
)
