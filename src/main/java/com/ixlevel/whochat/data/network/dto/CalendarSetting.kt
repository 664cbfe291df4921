/*
 * Holds calendar settings; only description is reassignable and nullable, and isPublic is an Int.
 */
package com.ixlevel.whochat.data.network.dto

data class CalendarSetting(
    val calendarId: String,
    val color: String,
    var description: String?,
    val isPublic: Int,
    val name: String
)
