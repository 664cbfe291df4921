/*
 * Declares the Retrofit calls behind the service-app screens: user info, the SSO URL lookup, used
 * apps and the app tree, tagging, logging, face uploads and the new-app flag. Most calls return
 * Response<BaseResponse<T>>. That is the shape apiHanlder takes as its execute block, so these
 * calls are run through it to get a NetworkResult. Relative paths resolve against the Retrofit
 * base URL. The three leading-slash paths resolve against the host root instead and return a raw
 * ResponseBody.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.AddUseAppParam
import com.ixlevel.whochat.data.network.dto.DeleteNewParam
import com.ixlevel.whochat.data.network.dto.DomainCheckParam
import com.ixlevel.whochat.data.network.dto.FetchServiceNotifyParam
import com.ixlevel.whochat.data.network.dto.RemoveAppParam
import com.ixlevel.whochat.data.network.dto.SaveLogParam
import com.ixlevel.whochat.data.network.dto.ServerSetIdentifyParam
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData
import com.ixlevel.whochat.data.network.dto.UpdateListParam
import com.ixlevel.whochat.data.network.dto.UserInfoParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.IdentifyBean
import com.ixlevel.whochat.data.network.response.UserInfoData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ServiceAppApi {

    /**
     * The path is relative, so it lands under this API's base URL; UserApi has a call with the
     * same name on api/uc/user/info.
     */
    @POST("uc/user/info")
    suspend fun loadUserInfo(@Body data: UserInfoParam): Response<BaseResponse<UserInfoData>>

    /**
     * Both ids go as query parameters, and the SSO address comes back as the String in data.
     */
    @GET("app/front/getAppSsoUrl")
    suspend fun getAppSsoUrl(
        @Query("appId") appId: String,
        @Query("spaceId") spaceId: String
    ): Response<BaseResponse<String>>

    /**
     * Returns AppData items, while fetchAppTree returns AppCategoryData items; both are scoped by
     * the same spaceId.
     */
    @GET("myApp/front/list")
    suspend fun fetchUsedApp(@Query("spaceId") spaceId: String): Response<BaseResponse<MutableList<ServiceAppTreeData.AppData>>>

    @GET("app/front/listAppTreeV1")
    suspend fun fetchAppTree(@Query("spaceId") spaceId: String): Response<BaseResponse<MutableList<ServiceAppTreeData.AppCategoryData>>>

    @POST("myApp/front/add")
    suspend fun addUsedApp(@Body data: AddUseAppParam): Response<BaseResponse<String>>

    @POST("myApp/front/updateList")
    suspend fun updateList(@Body data: UpdateListParam): Response<BaseResponse<String>>

    @POST("myApp/front/delete")
    suspend fun removeUseApp(@Body data: RemoveAppParam): Response<BaseResponse<String>>


    /**
     * Through apiHanlder a false answer is still non-null data, so it arrives as Success(false),
     * not as an Error.
     */
    @POST("app/checkDomain")
    suspend fun checkDomain(@Body data: DomainCheckParam): Response<BaseResponse<Boolean>>

    /**
     * Only the outcome matters here: with apiHanlder, code 200 and null data become Success(null).
     */
    @POST("app/front/saveLog")
    suspend fun saveLog(@Body param: SaveLogParam): Response<BaseResponse<Any>>

    /**
     * A root path here leaves out the base URL's path. The raw ResponseBody bypasses
     * BaseResponse, so the caller parses it.
     */
    @POST("/api/msg/app/list")
    suspend fun fetchServiceNotify(@Body data: FetchServiceNotifyParam): ResponseBody

    /**
     * Saves a tag, and fetchIdentifyList reads the tags back as IdentifyBean items.
     */
    @POST("tag/front/saveAppTag")
    suspend fun setIdentify(@Body data: ServerSetIdentifyParam): Response<BaseResponse<Any>>

    /**
     * The body is typed Any, so the configured converter serializes whatever object the caller
     * passes.
     */
    @POST("tag/front/listAppTag")
    suspend fun fetchIdentifyList(@Body data: Any): Response<BaseResponse<List<IdentifyBean>>>


    /**
     * This starts at the host root, not under the base URL's path. The reply comes back
     * as a raw ResponseBody.
     */
    @Multipart
    @POST("/api/recognize/face/upload")
    suspend fun uploadRecognizeFace(
        @Part("location") localtion: String,
        @Part file: MultipartBody.Part
    ): ResponseBody

    /**
     * 上传人脸
     */
    @Multipart
    @POST("/api/recognize/face/entity/upload")
    suspend fun uploadFacePic(
        @Part file: MultipartBody.Part,
        @Part("hid") hid: RequestBody
    ): ResponseBody

    /**
     * 应用有无更新
     */
    @GET("app/front/hasNew")
    suspend fun hasNew(): Response<BaseResponse<Int>>

    @POST("app/front/deleteNew")
    suspend fun deleteNew(@Body param: DeleteNewParam): Response<BaseResponse<Any>>
}
