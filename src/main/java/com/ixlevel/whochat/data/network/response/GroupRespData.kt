/*
 * Group response payload in which only gid is non-null, so callers must handle any other absent
 * field.
 */
package com.ixlevel.whochat.data.network.response

data class GroupRespData(val createBy: String?, val gid: String,
                         val name: String?, val size: Int?,
                         val spaceId: String?, val userList: List<ContactMemberData>?,
                         val needSilent: Boolean?
)
