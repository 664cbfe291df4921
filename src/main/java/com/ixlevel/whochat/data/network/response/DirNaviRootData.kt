/*
 * Pairs a name with child address book trees for the root navigation level.
 */
package com.ixlevel.whochat.data.network.response

data class DirNaviRootData(val name: String, val child: List<AddressBookTreeData>)
