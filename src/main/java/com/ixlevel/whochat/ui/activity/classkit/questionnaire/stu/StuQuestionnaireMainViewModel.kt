/*
 * Fetches one questionnaire's details for a student and submits the student's answers. Fetched
 * details go into the state flow. On a fetch error, the deleted-questionnaire code is routed to
 * its own callback and any other error to onFailure. Submission reports only through callbacks,
 * whose defaults are no-ops, so a caller may omit them.
 */
package com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.constant.ErrorCode
import com.ixlevel.whochat.data.network.dto.SubmitQuestionnaireParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.QuestionnaireMainRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StuQuestionnaireMainViewModel(private val repository: QuestionnaireMainRepository) :
    ViewModel() {

    /**
     * Null until the first successful fetch.
     */
    private val stateFlow: MutableStateFlow<Any?> = MutableStateFlow(null)

    val state: StateFlow<Any?> get() = stateFlow.asStateFlow()


    fun fetchStuQuestionnaireInfo(
        questionnaireId: String,
        onQuestionnaireDeleted: () -> Unit,
        onFailure: (String?) -> Unit
    ) {
        viewModelScope.launch {
            // Each call launches a separate coroutine, so overlapping fetches can finish in any
            // order and the last success sets the state.
            when (val result = repository.getStuQuestionnaireInfo(questionnaireId)) {
                is NetworkResult.Error -> {
                    // Code 5135 means the questionnaire no longer exists
                    if (result.code == ErrorCode.ERROR_QUESTIONNAIRE_DELETED.code) {
                        onQuestionnaireDeleted.invoke()
                    } else {
                        onFailure.invoke(result.message)
                    }

                }

                is NetworkResult.Success -> {
                    // On a MutableStateFlow, emit just sets the value and never suspends; an equal
                    // value is not re-delivered.
                    stateFlow.emit(result.data)
                }
            }
        }
    }

    /**
     * With the default callbacks a caller that passes nothing gets no signal of either outcome.
     */
    fun stuSubmitQuestionnaire(
        data: SubmitQuestionnaireParam,
        onSuccess: () -> Unit = {},
        onFailure: (String?) -> Unit = {}
    ) {
        viewModelScope.launch {
            when (val result = repository.stuSubmitQuestionnaire(data)) {
                is NetworkResult.Error -> {

                    // A null message is still passed to onFailure, so the caller gets a signal for
                    // that failure.
                    onFailure.invoke(result.message)
                }

                is NetworkResult.Success -> {
                    onSuccess.invoke()
                }
            }
        }
    }
}
