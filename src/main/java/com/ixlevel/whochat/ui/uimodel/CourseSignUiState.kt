/*
 * Course sign states: Loading, Failure with an optional message, or Success carrying task detail
 * and sign content, both nullable.
 */
package com.ixlevel.whochat.ui.uimodel

import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData

sealed interface CourseSignUiState {
    data class Success(val taskDetail: CoursewareTaskDetailData?, val signData: CoursewareTaskDetailData.TaskSignContentData?) : CourseSignUiState
    data class Failure(val message: String?) : CourseSignUiState
    data object Loading : CourseSignUiState
}
