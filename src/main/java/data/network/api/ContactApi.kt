/*
 * Declares the session-list and unread-count calls. Lists and counts come back as Flows, group
 * exit and disband as NetworkResult, and the count updates return nothing.
 */
package data.network.api

import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.ixlevel.whochat.network.http.NetworkResult
import kotlinx.coroutines.flow.Flow

interface ContactApi {
    /**
     * Gives the unread count of one session, sid, as a Flow instead of a single value.
     */
    suspend fun querySessionUnReadCount(sid: String): Flow<Int>

    suspend fun loadSessionListOnlyUser(uid: String): Flow<List<SessionEntity>>

    suspend fun getUnReadCount(uid: String): Flow<Int>

    /**
     * count is an int here and in updateUnReadCount; the single-id methods take one String id.
     */
    suspend fun updateAtUnReadCount(sid: String, uid: String, count: Int)

    suspend fun loadSessionList(uid: String): Flow<List<SessionEntity>>

    /**
     * exitGroupSession and disbandGroupSession answer NetworkResult<Any>, so no typed body is read
     * back from them.
     */
    suspend fun exitGroupSession(groupId: String): NetworkResult<Any>

    suspend fun updateUnReadCount(sid: String, uid: String, count: Int)

    suspend fun disbandGroupSession(groupId: String, name: String?): NetworkResult<Any>

    /**
     * The result type is nullable, so callers must handle a session that is not returned.
     */
    suspend fun querySessionBySid(sid: String, uid: String): SessionEntity?
}
