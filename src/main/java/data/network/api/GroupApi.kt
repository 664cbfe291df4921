package data.network.api

import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.data.network.response.UserInfoData
import com.ixlevel.whochat.data.network.response.UserInfoDataV2
import com.ixlevel.whochat.network.http.NetworkResult

interface GroupApi {
    /**
     * The profile of uid in the space spaceId.
     */
    suspend fun loadUserProfile(spaceId: String, uid: String): NetworkResult<UserInfoData>
    /**
     * The profile of uid in the space spaceId, from the second version of the endpoint.
     */
    suspend fun loadUserInfoV2(spaceId: String, uid: String): NetworkResult<UserInfoDataV2>
    /**
     * Members of the space sid whose name holds memberName, within the structures activeState.
     */
    suspend fun searchMembers(sid: String, memberName: String, isModerator: Boolean, activeState: List<String>?): NetworkResult<List<ContactMemberData>>
}
