/*
 * Creates questionnaires and loads a questionnaire's details through QuestionnaireMainRepository,
 * each in a coroutine tied to the ViewModel's lifetime. Creation only reports back through the
 * onSuccess or onFailure callbacks. Loaded details are pushed into a state flow that the UI reads
 * through getInfoFlow. Both calls can run independently, and the coroutines are cancelled when the
 * ViewModel is cleared.
 */
package com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.CreateQuestionnaireParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.QuestionnaireMainRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CreateQuestionnaireMainViewModel(
    private val repository: QuestionnaireMainRepository
) : ViewModel() {
    private val param = CreateQuestionnaireParam()

    /**
     * Starts as null, so collectors see null until the first successful fetch. A failed fetch
     * leaves the last value in place.
     */
    private val questionnaireInfo = MutableStateFlow<Any?>(null)

    fun createQuestionnaire(
        data: CreateQuestionnaireParam,
        onSuccess: () -> Unit,
        onFailure: (errMsg: String) -> Unit
    ) {
        viewModelScope.launch {
            // A null error message reaches onFailure as an empty string, and the success payload
            // is not used.
            when (val result = repository.createQuestionnaire(data)) {
                is NetworkResult.Error -> onFailure(result.message ?: "")
                is NetworkResult.Success -> {
                    onSuccess()
                }
            }
        }
    }

    fun fetchQuestionnaireInfo(
        questionnaireId: String,
        onQuestionnaireDeleted: () -> Unit,
        onFailure: (errMsg: String) -> Unit
    ) {
        viewModelScope.launch {
            // The repository receives onQuestionnaireDeleted and decides when to call it, so it
            // can fire apart from the Error and Success branches below.
            when (val result = repository.getQuestionnaireInfo(questionnaireId, onQuestionnaireDeleted)) {
                is NetworkResult.Error -> onFailure(result.message ?: "")
                is NetworkResult.Success -> {
                    questionnaireInfo.emit(result.data)
                }
            }
        }
    }

    fun getInfoFlow(): StateFlow<Any?> = questionnaireInfo.asStateFlow()
}
