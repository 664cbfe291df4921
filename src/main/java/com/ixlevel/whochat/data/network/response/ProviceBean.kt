/*
 * Holds one coded key-value entry with a level and group, extending BaseBean.
 */
package com.ixlevel.whochat.data.network.response

data class ProviceBean (
    val code: String?,
    val key: String?,
    val value: String?,
    val level: Int?,
    val group: String?,
) : BaseBean()
