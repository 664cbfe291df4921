/*
 * Bundles homework fields, all of them nullable so any can be left unset. isCompulsory and
 * canResubmit are Ints, and the deadline is a String.
 */
package com.ixlevel.whochat.data.network.dto

import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData

data class HomeworkInfoParam(
    val homeworkId: String?,
    val title: String?,
    val content: String?,
    val totalScore: Int?,
    val isCompulsory: Int?,
    val submitDeadline: String?,
    val type: Int?,
    val canResubmit: Int?,
    val courseIdList: List<String>?,
    val gidList: List<String>?,
    val attachmentList: List<CoursewareTaskDetailData.AttachmentData>?
)
