/*
 * Names one tree navigation entry by id and name, with a single Structure and a list of
 * Structures, each of which may be null.
 */
package com.ixlevel.whochat.imkit.contact.model

import com.ixlevel.whochat.data.network.response.AddressBookTreeData

data class TreeNavData(
    val id: String,
    val name: String,
    val structure: AddressBookTreeData.Structure?,
    val structures: List<AddressBookTreeData.Structure>?
)
