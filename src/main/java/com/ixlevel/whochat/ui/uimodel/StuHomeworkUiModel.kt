/*
 * A student's homework submission for display: author, creation time, score, text and attachments,
 * all nullable; a non-null instance makes stuHasSubmit return true.
 */
package com.ixlevel.whochat.ui.uimodel

import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData

data class StuHomeworkUiModel(
    val user: HmUserUiModel?,
    val createTime: String?,
    val score: Int?,
    val content: String?,
    val attachments: List<CoursewareTaskDetailData.AttachmentData>?
)
