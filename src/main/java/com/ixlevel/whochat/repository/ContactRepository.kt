/*
 * Wraps FriendsApi calls for contacts, structures and alumnus areas. Each call runs inside
 * apiHanlder, and the result is safe-cast to NetworkResult.Success to unwrap its data. Any other
 * result becomes null, except in fetchTree, which returns the raw result. Some parameters are
 * built from the UserInfo store or serialized to a JSON body here.
 */
package com.ixlevel.whochat.repository

import com.garbetra.imcore.di.providers.http.RetrofitExtentsion
import com.garbetra.imcore.di.providers.http.RetrofitExtentsion.createRequestBody
import com.ixlevel.whochat.data.network.dto.AddressBookTreeParam
import com.ixlevel.whochat.data.network.dto.ContactMemberParam
import com.ixlevel.whochat.data.network.dto.SameStructRandomContactParam
import com.ixlevel.whochat.data.network.dto.StructuretInfoParam
import com.ixlevel.whochat.data.network.response.MyStructuresResp
import com.ixlevel.whochat.data.network.response.SameStructRandomContactResp
import com.ixlevel.whochat.data.network.response.StructurePartInfoData
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import com.ixlevel.whochat.store.UserInfo
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import com.squareup.moshi.Types

class ContactRepository(private val friendsApi: FriendsApi) {

    /**
     * The safe cast turns every non-Success result into null, so callers cannot tell an error from
     * a missing payload.
     */
    suspend fun fetchTreeV2(param: AddressBookTreeParam) =
        (apiHanlder { friendsApi.loadAddressBookTreeV2(param) } as? NetworkResult.Success)?.data

    // Returns the whole result, not only its data
    suspend fun fetchTree(param: AddressBookTreeParam) =
        apiHanlder { friendsApi.loadAddressBookTree(param) }

    /**
     * spaceId and uid are read from UserInfo on each call, so the request goes out for whichever
     * user is stored at that moment.
     */
    suspend fun fetchMyStructures(): MyStructuresResp? =
        (apiHanlder { friendsApi.loadMyStructures(SameStructRandomContactParam(UserInfo.instance.spaceId, UserInfo.uid)) } as? NetworkResult.Success)?.data

    suspend fun fetchStructureInfo(
        structureId: String,
        type: String?
    ): StructurePartInfoData? =
        (apiHanlder { friendsApi.loadStructureInfo(StructuretInfoParam(structureId, type)) } as? NetworkResult.Success)?.data

    suspend fun fetchStructureMember(
        structureId: String,
        type: String
    ) =
        (apiHanlder { friendsApi.loadContactMember(ContactMemberParam(structureId, type)) } as? NetworkResult.Success)?.data

    suspend fun fetchAlumnusAreaList(areaId: String?, level: String) =
        (apiHanlder { friendsApi.fetchAlumnusAreaList(HashMap<String, String>().apply {
            // A null areaId leaves the key out entirely. For example, areaId = null and level =
            // "2" gives the JSON {"level":"2"}.
            areaId?.let { put("areaId", it) }
            put("level", level)
        }.let { map ->
            // Serialize the map as a JSON request body
            val mapType = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
            val json = RetrofitExtentsion.moshi.adapter<Map<String, String>>(mapType).toJson(map)
            // The JSON media type is set explicitly so the server parses the body as JSON.
            json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        }) } as? NetworkResult.Success)?.data

    suspend fun fetchAreaAlumnusMemberList(areaId: String) =
        (apiHanlder { friendsApi.fetchAreaAlumnusMemberList(areaId.createRequestBody("areaId")) } as? NetworkResult.Success)?.data

    /**
     * Only countMember is returned, and it is null when the call fails or the count is absent.
     */
    suspend fun fetchAreaTotalMember(areaId: String): Int? =
        (apiHanlder { friendsApi.fetchAreaTotalMember(areaId.createRequestBody("areaId")) } as? NetworkResult.Success)?.data?.countMember

    suspend fun fetchContactsStructureTree(param: AddressBookTreeParam) =
        (apiHanlder { friendsApi.fetchContactsStructureTree(param) } as? NetworkResult.Success)?.data

    /**
     * Uses the same UserInfo-based parameter as fetchMyStructures.
     */
    suspend fun fetchSameStructRandomContact(): SameStructRandomContactResp? =
        (apiHanlder { friendsApi.loadSameStructRandomContact(SameStructRandomContactParam(UserInfo.instance.spaceId, UserInfo.uid)) } as? NetworkResult.Success)?.data
}
