/*
 * Exposes schedule and calendar operations as suspend functions that each pass their arguments to
 * one ScheduleApi call inside an apiHanlder block. The repository keeps no state beyond the api,
 * so its methods can be called in any order, and each return type is whatever apiHanlder yields.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.CalendarSetting
import com.ixlevel.whochat.data.network.dto.DeleteParam
import com.ixlevel.whochat.data.network.dto.ScheduleParam
import com.ixlevel.whochat.data.network.dto.UpdateScheduleParam
import com.ixlevel.whochat.network.http.api.ScheduleApi
import com.ixlevel.whochat.network.http.handler.apiHanlder

class ScheduleRepository(private val api: ScheduleApi) {

    suspend fun getCalendarList() = apiHanlder {
        api.getCalendarList()
    }

    suspend fun getScheduleDetail(id: String) = apiHanlder {
        api.scheduleDetail(id)
    }

    suspend fun createSchedule(param: ScheduleParam) = apiHanlder {
        api.createSchedule(param)
    }

    suspend fun updateSchedule(id: String, param: ScheduleParam) = apiHanlder {
        api.updateSchedule(id, param)
    }

    suspend fun deleteSchedule(id: String, param: DeleteParam) = apiHanlder {
        api.deleteSchedule(id, param)
    }

    suspend fun calendarSetting(id: String, setting: CalendarSetting) = apiHanlder {
        api.calendarSetting(id, setting)
    }

    /**
     * Unlike the other methods, this one builds the request body itself by wrapping the bare
     * status number in UpdateScheduleParam.
     */
    suspend fun updateScheduleStatus(id: String, status: Int) = apiHanlder {
        api.updateScheduleStatus(id, UpdateScheduleParam(status))
    }
}
