/*
 * Data for a schedule being created: fixed descriptive fields plus the timing and identity fields
 * it overrides from BaseScheduleEvent, which stay mutable. It can be turned into a
 * CalendarScheduleBean.
 */
package com.ixlevel.whochat.data.items

import androidx.compose.runtime.internal.StabilityInferred
import com.ixlevel.whochat.data.network.response.CalendarScheduleBean
import com.ixlevel.whochat.data.network.response.ScheduleUser

/**
 * 创建日程信息
 */
@StabilityInferred(parameters = 0)
data class ScheduleAddEvent(val description: String?,
                            val isNotification: Int,
                            val organizer: ScheduleUser,
                            val place: String?,
                            val title: String,
                            override var eventEndTime: String?,
                            override var calendarId: String?,
                            override var scheduleId: String,
                            override var startTime: Long,
                            override var endTime: Long) : BaseScheduleEvent() {

    /**
     * Only calendarId, endTime, scheduleId, startTime and title are carried over; description,
     * place, organizer and isNotification are dropped, and the other arguments are null or 0.
     */
    fun toCalendarScheduleBean() = CalendarScheduleBean(calendarId, null, endTime, null,
            scheduleId, 0, startTime, title)
}
