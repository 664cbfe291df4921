/*
 * Declares the questionnaire calls for both roles. Teachers list, view, create and delete
 * questionnaires and read statistics and per-student answers; students list, view and submit.
 * Teacher and student lists both decode into TeaQuestionnaireData, and every detail call returns
 * QuestionnaireData, so one model serves the teacher's view, the student's view and one student's
 * answers. All paths sit under the relative wp-api prefix.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.CreateQuestionnaireParam
import com.ixlevel.whochat.data.network.dto.QuestionnaireData
import com.ixlevel.whochat.data.network.dto.StuQuestionnaireListParam
import com.ixlevel.whochat.data.network.dto.SubmitQuestionnaireParam
import com.ixlevel.whochat.data.network.dto.TeaQuestionnaireListParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.QuestionnaireStatisticsResp
import com.ixlevel.whochat.data.network.response.TeaQuestionnaireData

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface QuestionnaireTeaApi {

    // 以下老师端接口
    @POST("wp-api/teacher/questionnaire/list")
    suspend fun getTeaQuestionnaireList(@Body data: TeaQuestionnaireListParam): Response<BaseResponse<List<TeaQuestionnaireData>>>
    /**
     * Detail reads are GETs with the id in the query, while the list, create and submit calls are
     * POSTs with a typed body.
     */
    @GET("wp-api/teacher/questionnaire/getDetail")
    suspend fun getQuestionnaireInfo(@Query("questionnaireId") questionnaireId: String): Response<BaseResponse<QuestionnaireData>>
    @POST("wp-api/teacher/questionnaire/add")
    suspend fun createQuestionnaire(@Body data: CreateQuestionnaireParam): Response<BaseResponse<Any>>
    /**
     * isSubmit is a String, so the caller passes its text form exactly as the server expects it;
     * a null courseId or isSubmit is left out of the query.
     */
    @GET("wp-api/teacher/questionnaire/getStatistic")
    suspend fun getQuestionnaireStatistic(
        @Query("questionnaireId") questionnaireId: String,
        @Query("courseId") courseId: String?,
        @Query("isSubmit") isSubmit: String?
    ): Response<BaseResponse<QuestionnaireStatisticsResp>>
    /**
     * Needs both ids: it reads one student's answers to one questionnaire and decodes them into
     * the same model as getQuestionnaireInfo.
     */
    @GET("wp-api/teacher/questionnaire/getStudentDetail")
    suspend fun getStudentQuestionnaireDetail(
        @Query("questionnaireId") questionnaireId: String,
        @Query("studentId") studentId: String
    ): Response<BaseResponse<QuestionnaireData>>
    /**
     * Takes a prebuilt RequestBody that is sent as-is. The caller therefore sets the media type
     * and how the questionnaire to delete is identified.
     */
    @POST("wp-api/teacher/questionnaire/delete")
    suspend fun deleteQuestionnaire(@Body body: RequestBody): Response<BaseResponse<Any>>

    // 以下学生端接口
    @POST("wp-api/student/questionnaire/list")
    suspend fun getStuQuestionnaireList(@Body data: StuQuestionnaireListParam): Response<BaseResponse<List<TeaQuestionnaireData>>>
    /**
     * Same query shape as getQuestionnaireInfo, but under the student path.
     */
    @GET("wp-api/student/questionnaire/getDetail")
    suspend fun getStuQuestionnaireInfo(@Query("questionnaireId") questionnaireId: String): Response<BaseResponse<QuestionnaireData>>
    @POST("wp-api/student/questionnaire/submit")
    suspend fun stuSubmitQuestionnaire(@Body data: SubmitQuestionnaireParam): Response<BaseResponse<Any>>
}
