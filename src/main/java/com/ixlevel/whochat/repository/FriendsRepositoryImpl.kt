package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.SearchContactParam
import com.ixlevel.whochat.data.network.dto.UserInfoParam
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import com.ixlevel.whochat.repository.FriendsRepository
/**
 * Each method packs its arguments into a request object and runs the FriendsApi call through
 * apiHanlder.
 */
class FriendsRepositoryImpl(private val friendsApi: FriendsApi) : FriendsRepository {

    override suspend fun loadUserInfo(userId: String, token: String) = apiHanlder {
        friendsApi.loadUserInfo(UserInfoParam(userId, token))
    }

    override suspend fun searchContact(
        groupId: String, userId: String, silent: Boolean, members: List<String>
    ) = apiHanlder {
        friendsApi.searchContact(SearchContactParam(groupId, userId, silent, members))
    }

    /**
     * Takes the same UserInfoParam as loadUserInfo. Only the endpoint differs.
     */
    override suspend fun loadUserInfoV2(userId: String, token: String) = apiHanlder {
        friendsApi.loadUserInfoV2(UserInfoParam(userId, token))
    }
}
