/*
 * Holds one group's record: a required gid plus nullable name, creator, id lists, flags and file
 * fields.
 */
package com.garbetra.base.model

data class GroupInfo(
    val gid : String,
    val name : String?,
    val createBy : String?,
    val idList : List<String>?,
    val needSilent : Boolean?,
    val bucketName : String?,
    val fileName : String?,
    val gType : String?,
    val admins : List<String>?,
    val operators : List<String>?,
)
