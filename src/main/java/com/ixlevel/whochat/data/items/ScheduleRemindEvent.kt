/*
 * Data class for a schedule reminder carrying place, title and organizer, with the
 * BaseScheduleEvent fields as constructor properties included in equals and copy.
 */
package com.ixlevel.whochat.data.items

import com.ixlevel.whochat.data.network.response.ScheduleUser

data class ScheduleRemindEvent(
    val place: String,
    val title: String,
    val organizer: ScheduleUser,
    override var eventEndTime: String?,
    override var calendarId: String?,
    override var scheduleId: String,
    override var endTime: Long,
    override var startTime: Long
): BaseScheduleEvent()
