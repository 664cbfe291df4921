/*
 * Holds one schedule update: the schedule's details, organizer and participants, plus the five
 * identifiers and times it overrides from BaseScheduleEvent, so it can be handled as one.
 */
package com.ixlevel.whochat.data.items

import com.ixlevel.whochat.data.network.response.ScheduleUser

/**
 * The overridden properties are vars and can be reassigned after construction; all constructor
 * fields take part in equals and hashCode.
 */
data class ScheduleUpdateEvent(
    val description: String?,
    val isNotification: String?,
    val isPlaceChange: String?,
    val isTileChange: String?,
    val isTimeChange: String?,
    val organizer: ScheduleUser,
    val place: String,
    val remindTime: List<Int>?,
    val selfStatus: Int?,
    val title: String,
    val userList: List<ScheduleUser>?,
    override var eventEndTime: String?,
    override var calendarId: String?,
    override var scheduleId: String,
    override var startTime: Long,
    override var endTime: Long,
    ): BaseScheduleEvent()
