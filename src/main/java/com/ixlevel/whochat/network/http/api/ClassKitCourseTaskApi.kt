/*
 * Maps Retrofit calls for a class kit. They cover a room login by OS and token, teacher category,
 * courseware and per-kind task fetches, and student category, courseware, sign-in, task-detail and
 * learning calls. Teacher and student endpoints sit under separate wp-api prefixes and use
 * distinct parameter types. Every call returns a Response except fetchCoursewareTaskDetail, which
 * yields the raw ResponseBody for the caller to parse.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.StuCoursewareDetailParam
import com.ixlevel.whochat.data.network.dto.StuCoursewareParam
import com.ixlevel.whochat.data.network.dto.StuCoursewareTaskDetailParam
import com.ixlevel.whochat.data.network.dto.StuCoursewareTaskLearnParam
import com.ixlevel.whochat.data.network.dto.StuCoursewareTaskSignParam
import com.ixlevel.whochat.data.network.dto.TeaCoursewareParam
import com.ixlevel.whochat.data.network.dto.TeaCoursewareTaskParam
import com.ixlevel.whochat.data.network.response.BaseBean
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.CoursewareData
import com.ixlevel.whochat.data.network.response.CoursewareDetailData
import com.ixlevel.whochat.data.network.response.StuCourseCategoryResp
import com.ixlevel.whochat.data.network.response.TeaCourseCategoryData
import com.ixlevel.whochat.data.network.response.TeaCoursewareRespData
import com.ixlevel.whochat.data.network.response.TeaCoursewareTaskDetail
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * In roomLogin below, Retrofit URL-encodes both path values. A token containing a slash therefore
 * becomes %2F instead of adding a path segment.
 */
@Suppress("SpellCheckingInspection")
interface ClassKitCourseTaskApi {

    /**
     * 房间登录
     */
    @GET("api/uc/user/authLogin/o/{os}/{token}")
    suspend fun roomLogin(
        @Path("os") os: String,
        @Path("token") token: String,
    ): Response<BaseResponse<Any>>

    @GET("wp-api/courseCategory/listCategoryOptions")
    suspend fun fetchTeaCourseCategoryList(): Response<BaseResponse<List<TeaCourseCategoryData>>>

    /**
     * The student courseware list arrives as a plain List, but the teacher list comes wrapped in
     * TeaCoursewareRespData.
     */
    @POST("wp-api/teacher/courseware/frontList")
    suspend fun fetchTeaCoursewareList(
        @Body data: TeaCoursewareParam
    ): Response<BaseResponse<TeaCoursewareRespData>>

    /**
     * The six teacher task fetches from here on all take TeaCoursewareTaskParam and return
     * TeaCoursewareTaskDetail. Only the path selects the task kind, so a caller must pick the
     * method that matches the task's type.
     */
    @POST("wp-api/teacher/courseTask/getVideoContentTask")
    suspend fun fetchTeaCoursewareVideoTask(
        @Body data: TeaCoursewareTaskParam
    ): Response<BaseResponse<TeaCoursewareTaskDetail>>

    @POST("wp-api/teacher/courseTask/getQuestionnaireTask")
    suspend fun fetchTeaCoursewareQuestionnaireTask(
        @Body data: TeaCoursewareTaskParam
    ): Response<BaseResponse<TeaCoursewareTaskDetail>>

    @POST("wp-api/teacher/courseTask/getSignInTask")
    suspend fun fetchTeaCoursewareSignTask(
        @Body data: TeaCoursewareTaskParam
    ): Response<BaseResponse<TeaCoursewareTaskDetail>>

    @POST("wp-api/teacher/courseTask/getImageTextTask")
    suspend fun fetchTeaCoursewareTxtImgTask(
        @Body data: TeaCoursewareTaskParam
    ): Response<BaseResponse<TeaCoursewareTaskDetail>>

    @POST("wp-api/teacher/courseTask/getHomeworkTask")
    suspend fun fetchTeaCoursewareHomeworkTask(
        @Body data: TeaCoursewareTaskParam
    ): Response<BaseResponse<TeaCoursewareTaskDetail>>

    @POST("wp-api/teacher/courseTask/getFileTask")
    suspend fun fetchTeaCoursewareFileTask(
        @Body data: TeaCoursewareTaskParam
    ): Response<BaseResponse<TeaCoursewareTaskDetail>>

    /**
     * This POST has no body parameter, so Retrofit sends an empty request body.
     */
    @POST("wp-api/student/courseTask/course-category/listWithSemester")
    suspend fun fetchStuCourseCategoryList(): Response<BaseResponse<StuCourseCategoryResp>>

    @POST("wp-api/student/courseTask/courseware/portal-list")
    suspend fun fetchStuCoursewareList(
        @Body data: StuCoursewareParam
    ): Response<BaseResponse<List<CoursewareData>>>

    @POST("wp-api/student/courseTask/courseware/detail")
    suspend fun fetchStuCoursewareDetail(
        @Body data: StuCoursewareDetailParam
    ): Response<BaseResponse<CoursewareDetailData>>

    /**
     * Sign-in reports only success or failure through BaseResponse<Any>; no typed payload comes
     * back.
     */
    @POST("wp-api/student/courseTask/sign")
    suspend fun signCoursewareTask(@Body data: StuCoursewareTaskSignParam): Response<BaseResponse<Any>>

    /**
     * The body is returned raw for the caller to parse. With no Response wrapper, a non-2xx status
     * throws HttpException from this suspend call.
     */
    @POST("wp-api/student/courseTask/task/detail")
    suspend fun fetchCoursewareTaskDetail(@Body data: StuCoursewareTaskDetailParam): ResponseBody

    /**
     * Unlike signCoursewareTask, the learning call returns a typed BaseBean payload.
     */
    @POST("wp-api/student/courseTask/task/learn")
    suspend fun learnCoursewareTask(@Body data: StuCoursewareTaskLearnParam): Response<BaseResponse<BaseBean>>

}
