/*
 * A minimal group session reference in which only gid is required.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class GroupSessionResp(
    val gid: String,
    val spaceId: String?,
    val name:String?
)
