/*
 * Declares course calls: listing a user's courses, and adding or removing a course representative
 * through paths that the server names as group operator actions.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.AddCourseRepresentative
import com.ixlevel.whochat.data.network.dto.RemoveCourseRepresentative
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.CourseListResp
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CourseApi {

    /**
     * The uid is non-null, so it is always sent as a query parameter.
     */
    @GET("api/uc/group/course/list")
    suspend fun fetchCourseList(@Query("uid") uid: String): Response<BaseResponse<CourseListResp>>

    @POST("api/uc/group/addOperator")
    suspend fun addCourseRepresentative(@Body data: AddCourseRepresentative): Response<BaseResponse<Any>>

    @POST("api/uc/group/removeOperator")
    suspend fun removeCourseRepresentative(@Body data: RemoveCourseRepresentative): Response<BaseResponse<Any>>
}
