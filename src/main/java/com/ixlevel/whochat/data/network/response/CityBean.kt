/*
 * Carries one region entry with code, key, value, level and group, all nullable.
 */
package com.ixlevel.whochat.data.network.response

data class CityBean(
    val code: String?,
    val key: String?,
    val `value`: String?,
    val level: Int?,
    val group: String?
) : BaseBean()
