/*
 * Declares the calls that bind, add, search, list and delete external contacts of a space. Each
 * answers a NetworkResult.
 */
package data.network.api

import com.ixlevel.whochat.data.network.dto.DelExternalContactParam
import com.ixlevel.whochat.data.network.response.ExternalMemberData
import com.ixlevel.whochat.data.network.response.ExternalMemberInviteData
import com.ixlevel.whochat.network.http.NetworkResult

interface ExternalContactApi2 {
    /**
     * Both ids are Strings, so a swapped userId and spaceId still compiles.
     */
    suspend fun bindExternalContact(userId: String, spaceId: String): NetworkResult<List<ExternalMemberData>>

    /**
     * Answers NetworkResult<String>, where bindExternalContact answers a member list for the same
     * two ids.
     */
    suspend fun addExternalContact(userId: String, spaceId: String): NetworkResult<String>

    suspend fun getExternalContactInviteList(spaceId: String): NetworkResult<List<ExternalMemberInviteData>>

    suspend fun getExternalContactList(spaceId: String): NetworkResult<List<ExternalMemberData>>

    /**
     * Four String arguments in a row, so callers must keep the order hid, spaceId, phone, email
     * themselves.
     */
    suspend fun searchExternalContact(hid: String, spaceId: String, phone: String, email: String): NetworkResult<List<ExternalMemberData>>

    /**
     * Besides userId it takes two space ids, spaceId and contactSpaceId, and answers a list of
     * DelExternalContactParam.
     */
    suspend fun deleteExternalContact(userId: String, spaceId: String, contactSpaceId: String): NetworkResult<List<DelExternalContactParam>>
}
