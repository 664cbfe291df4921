/*
 * Holds a list of UserProfile objects with a separate size field that is not computed from the
 * list.
 */
package com.ixlevel.whochat.data.network.dto

data class FriendsProfileData(
    val profileList: List<UserProfile>,
    val size: Int
)
