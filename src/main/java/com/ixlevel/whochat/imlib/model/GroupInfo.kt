/*
 * Holds a group id with nullable name, creator, id list and silent flag.
 */
package com.ixlevel.whochat.imlib.model

data class GroupInfo(
    val gid: String,
    val name:String?,
    val createBy:String?,
    val idList:List<String>?,
    val needSilent: Boolean?
)
