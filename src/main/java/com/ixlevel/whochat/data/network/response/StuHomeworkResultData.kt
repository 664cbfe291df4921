/*
 * Holds one student's homework submission as returned by the server, with the answer, score,
 * teacher feedback, times and attachments. Every field is nullable, so readers must handle absent
 * values.
 */
package com.ixlevel.whochat.data.network.response

/**
 * Student and teacher both use HomeworkDetailStudentData, and the attachments reuse the courseware
 * attachment type.
 */
data class StuHomeworkResultData (
    // 作业评价id
    val homeworkResultId    : String?,
    // 作业id
    val homeworkId          : String?,
    // 回答内容
    val resultContent       : String?,
    // 教授评价反馈
    val feedback              : String?,
    // 成绩
    val score               : Int?,
    // 提交时间
    val submitTime          : String?,
    // 状态
    val status              : Int?,
    // 学生信息
    val student             : HomeworkStatisticsData.HomeworkDetailStudentData?,
    // 老师信息
    val teacher             : HomeworkStatisticsData.HomeworkDetailStudentData?,
    // 评价时间
    val evaluateTime      : String?,
    // 作业附件列表
    val resultAttachmentList: List<CoursewareTaskDetailData.AttachmentData>?
)
