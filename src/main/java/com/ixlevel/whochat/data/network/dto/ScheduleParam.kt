package com.ixlevel.whochat.data.network.dto

/**
 * allDay and scheduleId default to null and isNotification to 0; every other field must be given.
 */
data class ScheduleParam (
    // 全天(非必须)
    val allDay: Int? = null,
    // 日历类别ID
    val calendarId: String,
    // 描述
    val description: String,
    // 结束时间
    val endTime: Long,
    // 提醒消息
    val isNotification: Int = 0,
    // 地点
    val place: String,
    // 提醒时间
    val remindTime: List<Int>,
    // 日程id
    val scheduleId: String? = null,
    // 开始时间
    val startTime: Long,
    // 主题
    val title: String,
    // 参会人
    val userList: List<String>
)
