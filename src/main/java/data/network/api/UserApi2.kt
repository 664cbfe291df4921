package data.network.api

import com.ixlevel.whochat.data.network.dto.UserHeadImageParam
import com.ixlevel.whochat.data.network.response.UserInfoData
import com.ixlevel.whochat.network.http.NetworkResult

interface UserApi2 {
    /**
     * Saves the user's address: areaIds is the comma-joined area id list.
     */
    suspend fun updateUserAddress(areaIds: String): NetworkResult<Any>
    /**
     * The profile of uid in the space spaceId.
     */
    suspend fun loadUserInfo(spaceId: String, uid: String): NetworkResult<UserInfoData>
    suspend fun uploadUserHeadImage(param: UserHeadImageParam): NetworkResult<Any>
}
