/*
 * Holds a group's fields together with its member list, reusing ContactMemberData from the
 * response package for each entry.
 */
package com.ixlevel.whochat.data.network.dto

import com.ixlevel.whochat.data.network.response.ContactMemberData

data class CreateGroupData(
    val gid: String,
    val spaceId: String,
    val uid: String,
    val name: String,
    val createBy: String,
    val size: Long,
    val userList: List<ContactMemberData>
)
