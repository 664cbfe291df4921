/*
 * Questionnaire detail states: Loading, Failure with an optional message, or Success.
 */
package com.ixlevel.whochat.ui.uimodel

import com.ixlevel.whochat.data.network.dto.QuestionnaireData

sealed interface QuestionnaireDetailUiState {
    /**
     * Success may carry null data and separately flags whether the questionnaire was deleted.
     */
    data class Success(
        val questionnaireData: QuestionnaireData?,
        val isQuestionnaireDeleted: Boolean
    ) : QuestionnaireDetailUiState
    data class Failure(val message: String?) : QuestionnaireDetailUiState
    data object Loading : QuestionnaireDetailUiState
}
