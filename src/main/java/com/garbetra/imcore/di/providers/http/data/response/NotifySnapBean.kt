/*
 * Notification snapshot holding content and opt strings, with groupInfo, targetUsers and fromUser
 * each defaulting to null.
 */
package com.garbetra.imcore.di.providers.http.data.response

import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.data.GroupInfo

data class NotifySnapBean(
    val content: String?,
    val opt: String?,

    val groupInfo: GroupInfo? = null,
    val targetUsers: List<UserInfo>? = null,
    val fromUser: UserInfo? = null
) : SnapBean()
