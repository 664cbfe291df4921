/*
 * Records who replied to a schedule and an Int status, alongside base identifiers.
 */
package com.ixlevel.whochat.data.items

data class ScheduleReplyEvent(
    val replierId: String,
    val status: Int,
    override var eventEndTime: String?,
    override var calendarId: String?,
    override var scheduleId: String
): BaseScheduleEvent()
