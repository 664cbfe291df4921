/*
 * Holds one list of uid strings, which may be empty but never null.
 */
package com.ixlevel.whochat.data.network.dto

data class FriendsData(
    val uidList: List<String>
)
