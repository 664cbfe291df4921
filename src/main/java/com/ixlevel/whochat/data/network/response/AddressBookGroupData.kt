/*
 * Pairs a group name with a mutable list of address-book tree nodes.
 */
package com.ixlevel.whochat.data.network.response

data class AddressBookGroupData(
    val name: String,
    val child: MutableList<AddressBookTreeData>
)
