/*
 * Bundles a homework answer's text and attachments for submission.
 */
package com.ixlevel.whochat.data.network.dto

import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData

/**
 * Only homeworkResultId defaults to null; the other three must be passed explicitly.
 */
data class HomeworkSubmitParam(
    val homeworkResultId: String? = null,
    val homeworkId: String?,
    val resultContent: String?,
    val attachmentList: List<CoursewareTaskDetailData.AttachmentData>?
)
