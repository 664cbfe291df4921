/*
 * Declares the Retrofit suspend calls for the address book, contacts, user profiles and alumni
 * areas. Each call returns the raw Retrofit Response, so a non-2xx status comes back as a value
 * for the caller to inspect instead of being thrown, while a network failure still throws. A
 * successful body is decoded into BaseResponse wrapping the payload type. Every path is relative,
 * so it is appended to the base URL's path. Most calls post a typed parameter object for the
 * converter to serialize. The three area calls instead take a prebuilt RequestBody that is sent
 * unchanged, so the caller fixes its content and media type.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.AddressBookTreeParam
import com.ixlevel.whochat.data.network.dto.ContactMemberParam
import com.ixlevel.whochat.data.network.dto.FriendsData
import com.ixlevel.whochat.data.network.dto.FriendsProfileData
import com.ixlevel.whochat.data.network.dto.FriendsProfileParam
import com.ixlevel.whochat.data.network.dto.SameStructRandomContactParam
import com.ixlevel.whochat.data.network.dto.SearchContactParam
import com.ixlevel.whochat.data.network.dto.StructuretInfoParam
import com.ixlevel.whochat.data.network.dto.UserInfoParam
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.AreaBean
import com.ixlevel.whochat.data.network.response.AreaCountMemberBean
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.data.network.response.ContactsStructureBean
import com.ixlevel.whochat.data.network.response.MyStructuresResp
import com.ixlevel.whochat.data.network.response.SameStructRandomContactResp
import com.ixlevel.whochat.data.network.response.StructurePartInfoData
import com.ixlevel.whochat.data.network.response.UserInfoData
import com.ixlevel.whochat.data.network.response.UserInfoDataV2

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Only loadFriendsBySpace is a GET, carrying spaceId as a query parameter; every other method is a
 * POST with a body. loadUserInfo and loadUserInfoV2 take the same UserInfoParam but hit different
 * paths and decode different models. loadSameStructRandomContact and loadMyStructures share
 * SameStructRandomContactParam across two paths.
 */
interface FriendsApi {

    /**
     * 加载地址簿
     */
    @POST("api/uc/address/book/structureTree")
    suspend fun loadAddressBookTree(@Body data: AddressBookTreeParam): Response<BaseResponse<List<AddressBookTreeData>>>
    
    /**
     * loadAddressBookTree, fetchContactsStructureTree and loadAddressBookTreeV2 send an identical
     * request, the same path with an AddressBookTreeParam body. They differ only in the element
     * type the response list is decoded into: AddressBookTreeData, ContactsStructureBean or
     * AddressBookTreeData.Structure. A change to that endpoint's payload therefore affects all
     * three.
     */
    @POST("api/uc/address/book/structureTree")
    suspend fun fetchContactsStructureTree(@Body data: AddressBookTreeParam): Response<BaseResponse<List<ContactsStructureBean>>>


    /**
     * 加载地址簿结构成员
     */
    @POST("api/uc/address/book/structure/member")
    suspend fun loadContactMember(@Body data: ContactMemberParam): Response<BaseResponse<List<ContactMemberData>>>

    /**
     * 搜索联系人
     */
    @POST("api/uc/user/list/search")
    suspend fun searchContact(@Body data: SearchContactParam): Response<BaseResponse<List<ContactMemberData>>>

    /**
     * 加载用户信息
     */
    @POST("api/uc/user/info")
    suspend fun loadUserInfo(@Body data: UserInfoParam): Response<BaseResponse<UserInfoData>>

    /**
     * 加载校友总人数
     */
   @POST("api/uc/address/book/area/countMember")
   suspend fun fetchAreaTotalMember(@Body data: RequestBody): Response<BaseResponse<AreaCountMemberBean>>

    /**
     * 获取某一地区校友列表
     */
   @POST("api/uc/address/book/area/member")
   suspend fun fetchAreaAlumnusMemberList(@Body data: RequestBody): Response<BaseResponse<List<ContactMemberData>>>

    /**
     * 校园校区可选择结构树
     */
    @POST("api/uc/school/friend/area/structure")
    suspend fun fetchAlumnusAreaList(@Body data: RequestBody): Response<BaseResponse<List<AreaBean>>>


    /**
     * 加载结构信息
     */
    @POST("api/uc/address/book/structure/info")
    suspend fun loadStructureInfo(@Body data: StructuretInfoParam): Response<BaseResponse<StructurePartInfoData>>

    /**
     * 加载空间结构下的用户信息
     */
    @GET("api/uc/space/user/list")
    suspend fun loadFriendsBySpace(
        @Query("spaceId") spaceId: String,
    ): Response<BaseResponse<FriendsData>>

    /**
     * 加载朋友资料
     */
    @POST("api/uc/user/friends/profile")
    suspend fun loadFriendsProfile(@Body data: FriendsProfileParam): Response<BaseResponse<FriendsProfileData>>

    /**
     * 加载相同结构中的随机联系人
     */
    @POST("api/uc/address/book/structure/mySameStructureMember")
    suspend fun loadSameStructRandomContact(@Body data: SameStructRandomContactParam): Response<BaseResponse<SameStructRandomContactResp>>

    /********************************* v2 api ***********************************/
    /**
     * 加载地址簿
     */
    @POST("api/uc/address/book/structureTree")
    suspend fun loadAddressBookTreeV2(@Body data: AddressBookTreeParam): Response<BaseResponse<List<AddressBookTreeData.Structure>>>

    /**
     * 加载用户信息
     */
    @POST("api/uc/user/info/v2")
    suspend fun loadUserInfoV2(@Body data: UserInfoParam): Response<BaseResponse<UserInfoDataV2>>

    /**
     * 加载我的结构信息
     */
    @POST("api/uc/address/book/structure/getMyStructure")
    suspend fun loadMyStructures(@Body data: SameStructRandomContactParam): Response<BaseResponse<MyStructuresResp>>
}
