/*
 * Open base for schedule events; every field is overridable and defaults to empty or zero.
 */
package com.ixlevel.whochat.data.items

open class BaseScheduleEvent(
    open var calendarId: String? = "",
    open var eventEndTime: String? = "",
    open var scheduleId: String = "",
    open var startTime: Long = 0,
    open var endTime: Long = 0,
)
