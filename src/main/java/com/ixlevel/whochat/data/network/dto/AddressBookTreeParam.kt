/*
 * Pairs a spaceId and uid to request the address book tree.
 */
package com.ixlevel.whochat.data.network.dto

data class AddressBookTreeParam(
    val spaceId: String, val uid: String
)
