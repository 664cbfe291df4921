/*
 * Declares the suspend contact-data calls: friends of a space, a friend's profile, the
 * address-book tree, one structure's details, keyword contact search, a user's info and the
 * members of one structure. Each call is keyed by a space id or a parameter object and wraps its
 * payload in NetworkResult, so callers must run it from a coroutine and unwrap the result.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddressBookTreeParam
import com.ixlevel.whochat.data.network.dto.FriendsData
import com.ixlevel.whochat.data.network.dto.FriendsProfileData
import com.ixlevel.whochat.data.network.dto.FriendsProfileParam
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.data.network.response.StructurePartInfoData
import com.ixlevel.whochat.data.network.response.UserInfoData
import com.ixlevel.whochat.network.http.NetworkResult

interface FriendsRepository {

    suspend fun loadFriendsBySpaceId(spaceId: String): NetworkResult<FriendsData>

    suspend fun loadFriendsProfile(data: FriendsProfileParam): NetworkResult<FriendsProfileData>

    suspend fun loadAddressBookTree(data: AddressBookTreeParam): NetworkResult<List<AddressBookTreeData>>

    suspend fun loadStructureInfo(spaceId: String, structureId: String): NetworkResult<StructurePartInfoData>

    suspend fun searchContact(
        spaceId: String,
        keyword: String,
        isAll: Boolean,
        structureIds: List<String>
    ): NetworkResult<List<ContactMemberData>>

    suspend fun loadUserInfo(spaceId: String, uid: String): NetworkResult<UserInfoData>

    /**
     * Returns the member list for a space and structure pair, while loadStructureInfo takes the
     * same two ids and returns the structure's own details.
     */
    suspend fun loadContactMember(spaceId: String, structureId: String): NetworkResult<List<ContactMemberData>>

}
