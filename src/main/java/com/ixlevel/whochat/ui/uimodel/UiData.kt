/*
 * Holds the immutable states that detail screens render, one per kind of courseware task, under
 * one sealed interface so a `when` over UiData must cover every case. Most states pair a nullable
 * task detail with a nullable payload and a role flag that defaults to true; the file, text-image
 * and video states share one attachment type whose download progress is mutable.
 */
package com.ixlevel.whochat.ui.uimodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.enums.FileStatus
import com.ixlevel.whochat.data.network.dto.QuestionnaireData
import com.ixlevel.whochat.data.network.response.CoursewareDetailData
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData

sealed interface UiData {

    /**
     * The deleted flag defaults to false, so a state counts as present unless the caller sets the
     * flag.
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

    data class CourseFileUiState(
        val taskDetail: CoursewareTaskDetailData?,
        val attachments: List<AttachmentStatusData>?,
        val isStuRole: Boolean = true  // 角色标记
    ) : UiData {
        /**
         * One attachment with its size as shown and its download state; the states are compose
         * states so that the screens and the adapter redraw as a download moves on.
         */
        data class AttachmentStatusData(
            val attachmentData: CoursewareTaskDetailData.AttachmentData?,
            val displayFileSize: String?,
        ) {
            /**
             * Declared in the body rather than the constructor, so equals, hashCode and copy
             * ignore it: two items with equal data compare equal whatever their progress, and a
             * copy starts again at UN_DOWNLOAD.
             */
            val fileState: MutableState<FileStatus> = mutableStateOf(FileStatus.UN_DOWNLOAD)
            /**
             * Also left out of equality and copy, so a new item reports zero downloaded bytes
             * until it is written.
             */
            val downloadSize: MutableState<Long> = mutableStateOf(0L)
        }
    }

    /**
     * Reuses the file state's attachment type, so attachments here carry the same per-item
     * download state.
     */
    data class CourseTxtImgUiState(
        val taskDetail: CoursewareTaskDetailData?,
        val attachments: List<CourseFileUiState.AttachmentStatusData>?,
        val isStuRole: Boolean = true  // 角色标记
    ) : UiData

    data class CourseVideoUiState(
        val taskDetail: CoursewareTaskDetailData?,
        val attachments: List<CourseFileUiState.AttachmentStatusData>?,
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
