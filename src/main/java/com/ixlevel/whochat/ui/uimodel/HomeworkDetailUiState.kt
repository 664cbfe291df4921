/*
 * Homework detail states; Success holds an untyped Any? payload that readers must cast.
 */
package com.ixlevel.whochat.ui.uimodel

sealed interface HomeworkDetailUiState {
    data class Success(val data: Any?): HomeworkDetailUiState
    data class Failure(val message: String?): HomeworkDetailUiState
    data object Loading: HomeworkDetailUiState
}
