/*
 * Carries the data a teacher's homework view shows; every field is nullable, so screens must
 * handle missing values.
 */
package com.ixlevel.whochat.ui.uimodel

import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData

data class TeaHomeworkUiModel(
    val user: HmUserUiModel?,
    val createTime: String?,//务必是已格式化后的时间
    val deadlineTime: Long?,
    val canResubmit: Boolean?,
    val courseClassInfo: String?,
    val submittedCount: Int?,
    val notSubmitCount: Int?,
    val averageScore: Int?,
    val title: String?,
    val content: String?,
    val attachments: List<CoursewareTaskDetailData.AttachmentData>?
)
