/*
 * Request body that names group gid and the member ids to kick out.
 */
package com.garbetra.imcore.di.providers.http.data.request

data class KickSessionMembersParam(
    val gid: String,
    val members: List<String>
)
