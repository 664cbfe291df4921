/*
 * Declares homework calls for both roles. Teachers can list, create, delete and inspect homework,
 * view a student's result and evaluate it. Students can list homework, open their own and submit
 * it. Every method returns a Response wrapper, so HTTP status handling stays with the caller.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.HomeworkInfoParam
import com.ixlevel.whochat.data.network.dto.HomeworkListParam
import com.ixlevel.whochat.data.network.dto.HomeworkSubmitParam
import com.ixlevel.whochat.data.network.dto.TeaEvaluateHomeworkParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.HomeworkResp
import com.ixlevel.whochat.data.network.response.HomeworkStatisticsData
import com.ixlevel.whochat.data.network.response.StuHomeworkDetailData
import com.ixlevel.whochat.data.network.response.StuHomeworkResultData
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ClassKitHomeworkTeaApi {

    @POST("wp-api/teacher/homework/list")
    suspend fun fetchTeaHomeworkList(@Body data: HomeworkListParam): Response<BaseResponse<HomeworkResp>>

    @POST("wp-api/teacher/homework/add")
    suspend fun createHomework(@Body data: HomeworkInfoParam): Response<BaseResponse<Any>>

    /**
     * It takes a raw RequestBody, so the caller chooses the content type and encoding of the
     * delete payload.
     */
    @POST("wp-api/teacher/homework/delete")
    suspend fun deleteHomework(@Body body: RequestBody): Response<BaseResponse<Any>>

    /**
     * Returns statistics data for one homework, keyed only by its id in the query.
     */
    @GET("wp-api/teacher/homework/getDetail")
    suspend fun getHomeworkDetailInfo(@Query("homeworkId") homeworkId: String): Response<BaseResponse<HomeworkStatisticsData>>

    /**
     * Both ids go into the query, pairing one homework with one student.
     */
    @GET("wp-api/teacher/homework/getResult")
    suspend fun getStuHomeworkResult(
        @Query("homeworkId") homeworkId: String,
        @Query("studentId") studentId: String
    ): Response<BaseResponse<StuHomeworkResultData>>

    @POST("wp-api/teacher/homework/evaluate")
    suspend fun teaEvaluateHomework(@Body data: TeaEvaluateHomeworkParam): Response<BaseResponse<Any>>

    /**
     * Uses the same HomeworkListParam and HomeworkResp as fetchTeaHomeworkList; only the student
     * path differs.
     */
    @POST("wp-api/student/homework/list")
    suspend fun fetchStuHomeworkList(@Body data: HomeworkListParam): Response<BaseResponse<HomeworkResp>>

    @GET("wp-api/student/homework/getMyHomework")
    suspend fun getStuHomework(@Query("homeworkId") homeworkId: String): Response<BaseResponse<StuHomeworkDetailData>>

    @POST("wp-api/student/homework/submit")
    suspend fun submitHomework(@Body data: HomeworkSubmitParam): Response<BaseResponse<Any>>
}
