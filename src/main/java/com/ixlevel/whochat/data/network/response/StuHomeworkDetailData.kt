/*
 * Carries one student's homework detail: the assignment and its attachments, class submission
 * counts and average score, the student's submitted result and attachments, and the teacher's
 * feedback, score and evaluation time.
 */
package com.ixlevel.whochat.data.network.response

import com.ixlevel.whochat.data.network.dto.QuestionnaireCreatorUser

/**
 * Every property is nullable, so callers must check each value before using it.
 */
data class StuHomeworkDetailData(
    val homeworkId: String?,
    val submittedCount: Int?,
    val notSubmitCount: Int?,
    val averageScore: Int?,
    val title: String?,
    val content: String?,
    val createTime: String?,
    val creator: QuestionnaireCreatorUser?,
    val submitDeadline: String?,
    val attachmentList: List<CoursewareTaskDetailData.AttachmentData>?,
    val resultAttachmentList: List<CoursewareTaskDetailData.AttachmentData>?,
    val homeworkResultId: String?,
    val resultContent: String?,
    val feedback: String?,
    val score: Int?,
    val submitTime: String?,
    val status: Int?,
    val teacher: QuestionnaireCreatorUser?,
    val evaluateTime: String?,
    val canResubmit: Int?,  // 是否可以重新提交
    val courseList: List<HomeworkItemData.CourseData>?
)
