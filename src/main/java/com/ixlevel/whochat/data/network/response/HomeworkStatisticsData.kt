/*
 * Holds a homework statistics response and turns it into a TeaHomeworkUiModel for display. The
 * response carries counts, the average score, attachments, courses and three student lists split
 * by check state. The conversion keeps the counts, score, title, content and attachments
 * unchanged. It reshapes the creator, the times and the first course, and the three student lists
 * are not passed on.
 */
package com.ixlevel.whochat.data.network.response

import com.ixlevel.whochat.data.network.dto.QuestionnaireCreatorUser
import com.ixlevel.whochat.ui.uimodel.HmUserUiModel
import com.ixlevel.whochat.ui.uimodel.TeaHomeworkUiModel
import app.permission2.formatTime

/**
 * 作业统计数据
 */
data class HomeworkStatisticsData(
    val id: String?,
    val submittedCount: Int?,
    val notSubmitCount: Int?,
    val averageScore: Int?,
    val title: String?,
    val content: String?,
    val createTime: String?,
    val creator: QuestionnaireCreatorUser?,
    val submitDeadline: String?,
    val pendingCheckList: List<HomeworkDetailStudentData>,
    val checkedList: List<HomeworkDetailStudentData>,
    val notSubmitList: List<HomeworkDetailStudentData>,
    val attachmentList: List<CoursewareTaskDetailData.AttachmentData>?,
    val courseList: List<HomeworkItemData.CourseData>?,
    val homeworkType: Int?
) {
    /**
     * One student entry, as used in the pending, checked and not-submitted lists.
     */
    data class HomeworkDetailStudentData(
        val bucketName: String?,
        val fileName: String?,
        val uid: String?,
        val name: String?,
        val structureName: String?,
        val submitTime: String?
    )

    /**
     * Arguments are positional, so their order must match the TeaHomeworkUiModel constructor; the
     * fourth is always null.
     */
    fun asTeaHomeworkUiModel(): TeaHomeworkUiModel {
        return TeaHomeworkUiModel(
            this.creator?.let {
                HmUserUiModel(
                    bucketName = it.bucketName,
                    fileName = it.fileName,
                    uid = it.uid,
                    name = it.name
                )
            },
            this.createTime?.let {
                // A createTime that is not numeric gives null instead of throwing.
                it.toLongOrNull()?.let { time ->
                    formatTime(time, "MM月dd日")
                }
            },
            this.submitDeadline?.let { it.toLongOrNull() },
            null,
            // 第一门课程的名称与所属班级结构，如 "课程名 | 班级A、班级B"
            this.courseList?.firstOrNull()?.let {
                StringBuffer().apply {
                    // With a null name, the label starts with " | ", and an empty structure list
                    // leaves a trailing " | ".
                    if (it.name != null) {
                        append(it.name)
                    }
                    it.studentStructureNames?.let { names ->
                        append(" | ").append(names.joinToString(separator = "、"))
                    }
                }.toString()
            },
            this.submittedCount,
            this.notSubmitCount,
            this.averageScore,
            this.title,
            this.content,
            this.attachmentList
        )
    }
}
