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
    override suspend fun updateAtUnReadCount(sid: String, uid: String, count: Int) {
        ImCoreClient.instance.updateAtUnReadCount(sid, uid, count)
    }

    override suspend fun getUnReadCount(uid: String) =
        ImCoreClient.instance.getUnReadCount(uid)

    override suspend fun querySessionBySid(sid: String, uid: String) =
        ImCoreClient.instance
            .querySessionBySid(sid, uid)

    override suspend fun loadSessionListOnlyUser(uid: String) =
        ImCoreClient.instance
            .loadSessionListOnlyUser(uid)

    override suspend fun updateUnReadCount(sid: String, uid: String, count: Int) {
        ImCoreClient.instance
            .updateUnReadCount(sid, uid, count)
    }

    override suspend fun loadSessionList(uid: String) =
        ImCoreClient.instance
            .loadSessionList(uid)

    /**
     * The user id is read from UserInfo on every call, not cached here.
     */
    override suspend fun querySessionUnReadCount(sid: String) =
        ImCoreClient.instance
            .querySessionUnReadCount(
                sid,
                UserInfo.uid
            )

    /**
     * Switches to the IO dispatcher before the HTTP call, so this may be called from the main
     * thread. The value from apiHanlder is returned unchanged.
     */
    override suspend fun exitGroupSession(groupId: String) = withContext(Dispatchers.IO) {
        apiHanlder { chatApi.exitGroupSession(UpdateSessionParam(groupId)) }
    }

    /**
     * Same IO-dispatcher rule as exitGroupSession.
     */
    override suspend fun disbandGroupSession(groupId: String, name: String?) = withContext(Dispatchers.IO) {
        apiHanlder { chatApi.disbandGroupSession(UpdateSessionParam(groupId, name)) }
    }
}
