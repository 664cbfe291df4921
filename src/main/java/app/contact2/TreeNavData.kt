/*
 * Holds a navigation entry with id, name, its tree structures and optional member count.
 */
package app.contact2

import com.ixlevel.whochat.data.network.response.AddressBookTreeData

data class TreeNavData(
    val id: String,
    val name: String,
    val structure: AddressBookTreeData.Structure?,
    val structures: MutableList<AddressBookTreeData.Structure>?,
    val countMember: Int? = null
)
