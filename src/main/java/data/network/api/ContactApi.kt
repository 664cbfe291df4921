package data.network.api

import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.ixlevel.whochat.network.http.NetworkResult
import kotlinx.coroutines.flow.Flow

interface ContactApi {
    suspend fun acceptFriendRequest(id: String): Flow<Int>

    suspend fun deleteContact(id: String): Flow<List<SessionEntity>>

    suspend fun getContactDetail(id: String): Flow<Int>

    /**
     * page is an int here and in searchContacts; the single-id methods take one String id.
     */
    suspend fun getContactList(userId: String, type: String, page: Int)

    suspend fun getFriendRequests(id: String): Flow<List<SessionEntity>>

    suspend fun rejectFriendRequest(id: String): NetworkResult<Any>

    suspend fun searchContacts(userId: String, keyword: String, page: Int)

    suspend fun setContactAlias(id: String, alias: String?): NetworkResult<Any>

    suspend fun updateContactRemark(id: String, remark: String): SessionEntity?
}
