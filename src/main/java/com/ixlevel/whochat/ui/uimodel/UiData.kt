package com.ixlevel.whochat.ui.uimodel

import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.data.network.dto.QuestionnaireData
import com.ixlevel.whochat.data.network.response.CoursewareDetailData
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData

/**
 * Because UiData is sealed, any exhaustive when over it must handle each newly added state.
 */
sealed interface UiData {

    /**
     * isStuRole defaults to true, so a state built without it counts as the student role.
     */
    data class HomeworkDetailUiState(
        val taskDetail: CoursewareTaskDetailData?,
        val hwUiModel: StuHomeworkDetailUiModel?,
        val isHomeworkDeleted: Boolean = false,
        val isStuRole: Boolean = true  // 角色标记
    ) : UiData

    data class QuestionnaireDetailUiState(
        val taskDetail: CoursewareTaskDetailData?,
        val questionnaireData: QuestionnaireData?,
        val isQuestionnaireDeleted: Boolean = false,
        val isStuRole: Boolean = true  // 角色标记
    ) : UiData

    /**
     * The attachment types are fully qualified because inside UiData the bare name
     * CourseFileUiState would resolve to this nested class, not the top-level one that declares
     * AttachmentStatusData.
     */
    data class CourseFileUiState(
        val taskDetail: CoursewareTaskDetailData?,
        val attachments: List<com.ixlevel.whochat.ui.uimodel.CourseFileUiState.AttachmentStatusData>?,
        val isStuRole: Boolean = true  // 角色标记
    ) : UiData

    data class CourseTxtImgUiState(
        val taskDetail: CoursewareTaskDetailData?,
        val attachments: List<com.ixlevel.whochat.ui.uimodel.CourseFileUiState.AttachmentStatusData>?,
        val isStuRole: Boolean = true  // 角色标记
    ) : UiData

    data class CourseVideoUiState(
        val taskDetail: CoursewareTaskDetailData?,
        val attachments: List<com.ixlevel.whochat.ui.uimodel.CourseFileUiState.AttachmentStatusData>?,
        val isStuRole: Boolean = true  // 角色标记
    ) : UiData

    data class CourseSignUiState(
        val taskDetail: CoursewareTaskDetailData?,
        val signData: CoursewareTaskDetailData.TaskSignContentData?,
        val isStuRole: Boolean = true  // 角色标记
    ) : UiData

    /**
     * @Description: 课件页面UI所需数据
     */
    data class CoursewareDetailUiData(
        val coursewareDetailData: CoursewareDetailData?,
        val userInfo: UserInfo?,
    ) : UiData
}
