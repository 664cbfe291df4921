package data.network.api

import com.ixlevel.whochat.data.network.dto.DelExternalContactParam
import com.ixlevel.whochat.data.network.response.ExternalMemberData
import com.ixlevel.whochat.data.network.response.ExternalMemberInviteData
import com.ixlevel.whochat.network.http.NetworkResult

interface ExternalContactApi2 {
    /**
     * Both ids are Strings, so a swapped userId and contactId still compiles.
     */
    suspend fun bindExternalContact(userId: String, contactId: String): NetworkResult<List<ExternalMemberData>>

    suspend fun addExternalContact(userId: String, contactId: String): NetworkResult<String>

    suspend fun getExternalContactInviteList(userId: String): NetworkResult<List<ExternalMemberInviteData>>

    suspend fun getExternalContactList(userId: String): NetworkResult<List<ExternalMemberData>>

    suspend fun searchExternalContact(userId: String, keyword: String, phone: String, title: String): NetworkResult<List<ExternalMemberData>>

    suspend fun deleteExternalContact(userId: String, contactId: String, remark: String): NetworkResult<List<DelExternalContactParam>>
}
