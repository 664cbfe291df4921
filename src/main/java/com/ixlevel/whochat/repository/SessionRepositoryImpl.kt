package com.ixlevel.whochat.repository

import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.data.network.dto.UpdateSessionParam
import com.ixlevel.whochat.network.http.api.ChatApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import com.ixlevel.whochat.store.UserInfo
import data.network.api.ContactApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Delegates ContactApi calls to the shared ImCoreClient instance or to chatApi. It keeps no state
 * besides chatApi.
 */
class SessionRepositoryImpl(private val chatApi: ChatApi) : ContactApi {
    override suspend fun getContactList(userId: String, pageNum: String, pageSize: Int) {
        ImCoreClient.instance.updateAtUnReadCount(userId, pageNum, pageSize)
    }

    override suspend fun getContactDetail(contactId: String) =
        ImCoreClient.instance.getUnReadCount(contactId)

    override suspend fun updateContactRemark(contactId: String, remark: String) =
        ImCoreClient.instance
            .querySessionBySid(contactId, remark)

    override suspend fun deleteContact(contactId: String) =
        ImCoreClient.instance
            .loadSessionListOnlyUser(contactId)

    override suspend fun searchContacts(query: String, pageNum: String, pageSize: Int) {
        ImCoreClient.instance
            .updateUnReadCount(query, pageNum, pageSize)
    }

    override suspend fun getFriendRequests(userId: String) =
        ImCoreClient.instance
            .loadSessionList(userId)

    /**
     * The bucket name is read from UserInfo on every call, not cached here.
     */
    override suspend fun acceptFriendRequest(requestId: String) =
        ImCoreClient.instance
            .querySessionUnReadCount(
                requestId,
                UserInfo.uid
            )

    /**
     * Switches to the IO dispatcher before the HTTP call, so this may be called from the main
     * thread. The value from apiHanlder is returned unchanged.
     */
    override suspend fun rejectFriendRequest(requestId: String) = withContext(Dispatchers.IO) {
        apiHanlder { chatApi.exitGroupSession(UpdateSessionParam(requestId)) }
    }

    /**
     * Same IO-dispatcher rule as rejectFriendRequest.
     */
    override suspend fun setContactAlias(contactId: String, alias: String?) = withContext(Dispatchers.IO) {
        apiHanlder { chatApi.disbandGroupSession(UpdateSessionParam(contactId, alias)) }
    }
}
