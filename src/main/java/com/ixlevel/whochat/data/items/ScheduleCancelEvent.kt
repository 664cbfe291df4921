/*
 * Data class describing a cancelled schedule event: place, title, organizer and an Int
 * isNotification value, plus the overridden BaseScheduleEvent fields.
 */
package com.ixlevel.whochat.data.items

import com.ixlevel.whochat.data.network.response.ScheduleUser

data class ScheduleCancelEvent(
    val place: String,
    val title: String,
    val organizer: ScheduleUser,
    val isNotification: Int,
    override var calendarId: String?,
    override var eventEndTime: String?,
    override var scheduleId: String,
    override var startTime: Long,
    override var endTime: Long
): BaseScheduleEvent()
