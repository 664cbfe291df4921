/*
 * Turns one flat courseware task response into UI state for a sign-in, questionnaire or homework
 * task. The class carries the fields of every task kind at once. asCoursewareTaskDetailData builds
 * the shared task detail, and each of the three mappers reuses it as taskDetail before adding its
 * own type-specific model. Nothing here checks taskType, so the caller picks the mapper. The
 * questionnaire and homework mappers read the same name, description, creator and createTime, and
 * the homework deadline comes from submitDeadline.
 */
package com.ixlevel.whochat.data.network.response

import com.ixlevel.whochat.data.network.dto.QuestionnaireCreatorUser
import com.ixlevel.whochat.data.network.dto.QuestionnaireData
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.ui.uimodel.HmUserUiModel
import com.ixlevel.whochat.ui.uimodel.StuHomeworkDetailUiModel
import com.ixlevel.whochat.ui.uimodel.TeaHomeworkUiModel
import com.ixlevel.whochat.ui.uimodel.UiData

/**
 * Class: [TeaCoursewareTaskDetail].
 * Note: data class for courseware (课件) detail response api.
 */
data class TeaCoursewareTaskDetail(
    val coursewareId: String?,
    val courseTaskId: String?,
    val description: String?,
    val name: String?,
    val isCompulsory: String?,
    val materialId: String?,
    val attachmentList: List<CoursewareTaskDetailData.AttachmentData>?,
    val orderNum: String?,
    val taskType: String?,

    //-------------------- task specific fields --------------------//
    /* course sign ui data information */
    val signedList: Any?, // signed list
    val needSignList: Any?, // 应该签到
    val qrInfo: String?, // 二维码信息

    /* questionnaire info (基本信息) */
    var questionnaireId: String? = null, // 问卷ID
    var submitTimeLimit: Int? = null,  // 是否限制作答时间
    var submitDeadline: Long? = null,  // 提交截至时间
    var showAfterSubmit: Int? = null, // 交卷后是否显示问卷结果
    val questionList: List<QuestionnaireQuestionParam>? = null,

    //questionnaire & homework
    val creator: QuestionnaireCreatorUser? = null, // create user
    val createTime: String? = null, // 创建时间

    /** 作业详情 response data **/
    val homeworkId: String?,
    val submittedCount: Int?, // 已提交人数
    val notSubmitCount: Int?, // 未提交人数
    val averageScore: Int?, // 平均分
    val totalScore: Int?, // 作业总分值

    //homework(status)
    val pendingCheckList: List<ContactMemberData>?, // 待批改
    val checkedList: List<ContactMemberData>?, // 已批改
    val notSubmitList: List<ContactMemberData>?, // 未提交
    val homeworkType: String?,
) {

    /**
     * Passes the nine shared fields by position and null for the last three constructor arguments,
     * so the shared detail never carries type-specific content. Several of these fields are
     * String?, so reordering them here or in CoursewareTaskDetailData still compiles but silently
     * swaps values.
     */
    fun asCoursewareTaskDetailData() = CoursewareTaskDetailData(
        coursewareId, courseTaskId, description, name, isCompulsory,
        materialId, attachmentList, orderNum, taskType, null, null, null,
    )

    /**
     * Builds the sign-in state from the shared detail plus the sign fields; isStuRole is passed
     * through as given.
     */
    fun asCourseSignUiData(isStuRole: Boolean): UiData.CourseSignUiState {
        // A fresh shared detail is built on each call, so sign state never shares an instance with
        // the other mappers' results.
        val signDetailUiData = asCoursewareTaskDetailData()
        // signedList and needSignList stay untyped Any? and are handed over without conversion or
        // null checks. The last two TaskSignContentData arguments are null, so only the two lists
        // and qrInfo come from this response.
        val signUiModel = CoursewareTaskDetailData.TaskSignContentData(signedList, needSignList, qrInfo, null, null)
        // The result is built from whatever the sign fields hold, even when the response is for
        // another task type, in which case they may all be null.
        return UiData.CourseSignUiState(
            taskDetail = signDetailUiData,
            signData = signUiModel,
            isStuRole = isStuRole,
        )
    }

    /**
     * Title and description are filled from the task's name and description.
     */
    fun asQuestionnaireDetailUiData(isStuRole: Boolean) = UiData.QuestionnaireDetailUiState(
        taskDetail = asCoursewareTaskDetailData(),
        questionnaireData = QuestionnaireData(
            id = questionnaireId,
            submitTimeLimit = submitTimeLimit,
            submitDeadline = submitDeadline,
            showAfterSubmit = showAfterSubmit,
            questionList = questionList,
            creator = creator,

            title = name,
            description = description,
            createTime = createTime,
        ),
        isStuRole = isStuRole,
    )

    /**
     * Only the teacher-side homework is filled; the student's result and evaluation stay null.
     */
    fun asHomeworkDetailUiData(isStuRole: Boolean) = UiData.HomeworkDetailUiState(
        taskDetail = asCoursewareTaskDetailData(),
        hwUiModel = StuHomeworkDetailUiModel(
            homeworkId = homeworkId,
            homeworkResultId = null,
            teaHmModel = TeaHomeworkUiModel(
                user = creator?.let {
                    // If creator is null, the homework creator is null too.
                    HmUserUiModel(
                        it.bucketName,
                        it.fileName,
                        it.uid,
                        it.name
                    )
                },
                createTime = createTime,
                deadlineTime = submitDeadline,
                canResubmit = null,
                courseClassInfo = null,
                submittedCount = submittedCount,
                notSubmitCount = notSubmitCount,
                averageScore = averageScore,

                title = name,
                content = description,
                attachments = attachmentList,
            ),
            stuHmModel = null,
            teaEvaluateModel = null,
        ),
        isStuRole = isStuRole,
    )
}
