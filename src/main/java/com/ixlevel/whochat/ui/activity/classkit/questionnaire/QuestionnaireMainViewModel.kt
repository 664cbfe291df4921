/*
 * Loads the student or the teacher questionnaire list through the repository and deletes
 * questionnaires, each request running in its own coroutine in viewModelScope. Both list loaders
 * write a successful result into the same state flow, so whichever request finishes last decides
 * what is shown. Their errors go out as one-off messages on the events flow instead. Deletion
 * reports back only through the caller's callbacks and touches neither flow.
 */
package com.ixlevel.whochat.ui.activity.classkit.questionnaire

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.StuQuestionnaireListParam
import com.ixlevel.whochat.data.network.dto.TeaQuestionnaireListParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.QuestionnaireMainRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class QuestionnaireMainViewModel(private val repository: QuestionnaireMainRepository) :
    ViewModel() {

    /**
     * Null until the first successful load; typed Any? so it can hold whatever the repository
     * returns for either list.
     */
    private val stateFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
    /**
     * No replay, so an error message emitted while nothing is collecting is lost rather than
     * delivered later.
     */
    private val eventFlow = MutableSharedFlow<String?>()

    val state: StateFlow<Any?> get() = stateFlow.asStateFlow()
    val events: SharedFlow<String?> get() = eventFlow.asSharedFlow()


    fun getStuQuestionnaireList(param: StuQuestionnaireListParam) {
        viewModelScope.launch {
            when (val result = repository.getStuQuestionnaireList(param)) {
                is NetworkResult.Error -> {
                    eventFlow.emit(result.message)
                }

                is NetworkResult.Success -> {
                    // Replaces the previous list; StateFlow does not re-deliver a value equal to
                    // the current one.
                    stateFlow.value = result.data
                }
            }
        }
    }


    fun getTeaQuestionnaireList(param: TeaQuestionnaireListParam) {
        viewModelScope.launch {
            when (val result = repository.getTeaQuestionnaireList(param)) {
                is NetworkResult.Error -> {
                    eventFlow.emit(result.message)
                }

                is NetworkResult.Success -> {
                    stateFlow.value = result.data
                }
            }
        }
    }

    /**
     * Callbacks run on viewModelScope's main dispatcher and are not called if the ViewModel is
     * cleared before the request returns.
     */
    fun deleteQuestionnaire(id: String, onSuccess: () -> Unit, onFailure: (String?) -> Unit) {
        viewModelScope.launch {
            when (val result = repository.deleteQuestionnaire(id)) {
                is NetworkResult.Error -> {
                    onFailure(result.message)
                }

                is NetworkResult.Success -> {
                    onSuccess()
                }
            }
        }
    }
}
