/*
 * Request body that adds the listed user ids to group gid.
 */
package com.garbetra.imcore.di.providers.http.data.request

data class AddSessionMembersParam(
    val gid: String,
    val uidList: List<String>
)
