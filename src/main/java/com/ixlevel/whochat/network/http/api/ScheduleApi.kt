/*
 * Declares the calendar and schedule calls: listing calendars, reading and saving a calendar's
 * settings, and reading its schedules for given dates. It also covers creating, reading, updating,
 * deleting and replying to a schedule and listing its attendees. Each {id} placeholder is filled
 * from the id argument, which Retrofit URL-encodes.
 */
package com.ixlevel.whochat.network.http.api

import com.ixlevel.whochat.data.network.dto.CalendarSetting
import com.ixlevel.whochat.data.network.dto.DeleteParam
import com.ixlevel.whochat.data.network.dto.ScheduleParam
import com.ixlevel.whochat.data.network.dto.UpdateScheduleParam
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.ScheduleDetailReponse
import com.ixlevel.whochat.data.network.response.ScheduleUser

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path starts at the root of the base URL's host.
 */
interface ScheduleApi {
    @GET("/calendar/list")
    suspend fun getCalendarList(): Response<BaseResponse<List<CalendarSetting>>>

    @GET("/calendar/{id}")
    suspend fun getCalendarSetting(@Path("id") id: String): Response<BaseResponse<CalendarSetting>>

    @POST("/calendar/{id}/setting")
    suspend fun calendarSetting(@Path("id") id: String, @Body param: CalendarSetting): Response<BaseResponse<Any>>

    /**
     * A List query is expanded into one dates parameter per element; for example, ["d1", "d2"]
     * gives ?dates=d1&dates=d2, and an empty list adds no dates parameter.
     */
    @GET("/calendar/{id}/schedules")
    suspend fun getScheduleByCalendar(@Path("id") id: String, @Query("dates") dates: List<String>): Response<BaseResponse<Any>>

    @POST("/schedule/{id}/reply")
    suspend fun updateScheduleStatus(@Path("id") id: String, @Body param: UpdateScheduleParam): Response<BaseResponse<Any>>

    @HTTP(method = "DELETE", path = "/schedule/{id}", hasBody = true)
    suspend fun deleteSchedule(@Path("id") id: String, @Body request: DeleteParam): Response<BaseResponse<Any>>

    @POST("/schedule")
    suspend fun createSchedule(
        @Body request: ScheduleParam
    ): Response<BaseResponse<ScheduleDetailReponse>>

    @GET("/schedule/{id}")
    suspend fun scheduleDetail(
        @Path("id") id: String
    ): Response<BaseResponse<ScheduleDetailReponse>>

    /**
     * createSchedule posts and updateSchedule puts the same ScheduleParam, and both decode a
     * ScheduleDetailReponse.
     */
    @PUT("/schedule/{id}")
    suspend fun updateSchedule(
        @Path("id") id: String,
        @Body request: ScheduleParam
    ): Response<BaseResponse<ScheduleDetailReponse>>


    @GET("/schedule/{id}/attendees")
    suspend fun getAttendees(
        @Path("id") id: String
    ): Response<BaseResponse<List<ScheduleUser>>>
}
