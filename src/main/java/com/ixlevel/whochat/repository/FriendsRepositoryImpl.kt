/*
 * Implements the friends and contact calls, and the group calls, by packing plain arguments into
 * request parameter objects and running each FriendsApi call inside apiHanlder, whose result each
 * method returns. No state is kept between calls, so the methods can be called in any order. Two
 * methods reuse another path: loadUserProfile goes through loadUserInfo, and searchMembers sends
 * the same SearchContactParam request as searchContact.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddressBookTreeParam
import com.ixlevel.whochat.data.network.dto.ContactMemberParam
import com.ixlevel.whochat.data.network.dto.FriendsProfileParam
import com.ixlevel.whochat.data.network.dto.SearchContactParam
import com.ixlevel.whochat.data.network.dto.StructuretInfoParam
import com.ixlevel.whochat.data.network.dto.UserInfoParam
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import com.ixlevel.whochat.repository.FriendsRepository
import data.network.api.GroupApi
class FriendsRepositoryImpl(private val friendsApi: FriendsApi) : FriendsRepository, GroupApi {

    override suspend fun loadUserInfo(userId: String, token: String) = apiHanlder {
        friendsApi.loadUserInfo(UserInfoParam(userId, token))
    }

    override suspend fun searchContact(
        groupId: String, userId: String, silent: Boolean, members: List<String>
    ) = apiHanlder {
        friendsApi.searchContact(SearchContactParam(groupId, userId, silent, members))
    }

    /**
     * Reuses UserInfoParam, with spaceId and uid in the two positions that loadUserInfo fills with
     * userId and token.
     */
    override suspend fun loadUserInfoV2(spaceId: String, uid: String) = apiHanlder {
        friendsApi.loadUserInfoV2(UserInfoParam(spaceId, uid))
    }

    /**
     * Goes through loadUserInfo, not loadUserInfoV2, so spaceId lands in the userId position and
     * uid in the token position.
     */
    override suspend fun loadUserProfile(spaceId: String, uid: String) = loadUserInfo(spaceId, uid)

    override suspend fun searchMembers(sid: String, memberName: String, isModerator: Boolean, activeState: List<String>?) =
        apiHanlder { friendsApi.searchContact(SearchContactParam(sid, memberName, isModerator, activeState)) }

    /**
     * Passes the space id straight to the API, with no parameter object.
     */
    override suspend fun loadFriendsBySpaceId(spaceId: String) = apiHanlder { friendsApi.loadFriendsBySpace(spaceId) }

    override suspend fun loadFriendsProfile(data: FriendsProfileParam) = apiHanlder { friendsApi.loadFriendsProfile(data) }

    override suspend fun loadAddressBookTree(data: AddressBookTreeParam) = apiHanlder { friendsApi.loadAddressBookTree(data) }

    /**
     * The same spaceId and structureId pair builds StructuretInfoParam here and ContactMemberParam
     * in loadContactMember below.
     */
    override suspend fun loadStructureInfo(spaceId: String, structureId: String) =
        apiHanlder { friendsApi.loadStructureInfo(StructuretInfoParam(spaceId, structureId)) }

    override suspend fun loadContactMember(spaceId: String, structureId: String) =
        apiHanlder { friendsApi.loadContactMember(ContactMemberParam(spaceId, structureId)) }
}
