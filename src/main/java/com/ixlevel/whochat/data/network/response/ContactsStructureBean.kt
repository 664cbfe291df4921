/*
 * Describes one contacts structure node from a network response; structures nests further nodes of
 * this same type, forming a tree.
 */
package com.ixlevel.whochat.data.network.response

data class ContactsStructureBean(
    val children: List<String>?,
    val manageIds: List<String>?,
    val name: String,
    val icon: String?,
    val parentId: String,
    val spaceId: String,
    val supportAreaFlag: Int?,
    val structureId: String,
    val structureType: String?,
    val structures: List<ContactsStructureBean>?
)
