/*
 * Pairs nullable address book structures with a nullable member count.
 */
package com.ixlevel.whochat.data.network.response

data class MyStructuresResp(
    val structures:List<AddressBookTreeData.Structure>?,
    val countMember:Int?,
)
