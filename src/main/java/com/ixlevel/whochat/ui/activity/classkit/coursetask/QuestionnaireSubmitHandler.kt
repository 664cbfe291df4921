/*
 * Handles a questionnaire submission. It checks every successful questionnaire detail state in the
 * view model against the submitted questionnaire id. For each match it launches a coroutine in the
 * view model's scope that emits a task event.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.SubmitQuestionnaireParam
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState
import kotlinx.coroutines.launch

class QuestionnaireSubmitHandler(private val model: CoursewareTaskHomeViewModel) : (HashMap<String?, Any?>) -> Unit {

    override fun invoke(params: HashMap<String?, Any?>) {
        val submitQuestionnaire =
            params["data"] as? SubmitQuestionnaireParam
        // Params that have no SubmitQuestionnaireParam under the data key are ignored.
        submitQuestionnaire ?: return

        model.stateMap.values.forEach { stateFlow ->
            val uiState = stateFlow.value as? UiState.Success
            val uiData = uiState?.uiData as? UiData.QuestionnaireDetailUiState
            if (uiData != null && uiData.questionnaireData?.id == submitQuestionnaire.questionnaireId) {
                model.viewModelScope.launch {
                    sendQuestionnaireEvent(uiData, params)
                }
            }
        }
    }
}
