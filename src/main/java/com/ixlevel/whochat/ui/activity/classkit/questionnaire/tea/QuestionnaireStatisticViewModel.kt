/*
 * Loads a questionnaire's submission statistics through the repository and turns them into a
 * QuestionnaireStatisticUiModel for display. Students are split into submitted and not-submitted
 * lists, and a completion percentage is built from the server's counts. The server's counts and
 * the two lists then feed two tabs, with the submitted tab selected first. The finished model, or
 * null when the response has no body, goes to a state flow that the UI reads through
 * getStatisticFlow.
 */
package com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.response.QuestionnaireStatisticsStudentData
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.QuestionnaireMainRepository
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireStatisticsGenerator
import com.ixlevel.whochat.ui.uimodel.QuestionnaireStatisticTabModel
import com.ixlevel.whochat.ui.uimodel.QuestionnaireStatisticUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class QuestionnaireStatisticViewModel(
    private val repository: QuestionnaireMainRepository
) : ViewModel() {

    /**
     * Holds the latest built model. It stays null before the first success and after a success
     * with no body, and errors do not change it.
     */
    private val statisticState = MutableStateFlow<QuestionnaireStatisticUiModel?>(null)

    fun fetchQuestionnaireStatistic(
        questionnaireId: String,
        classId: String? = null,
        onQuestionnaireDeleted: () -> Unit,
        onFailure: (errMes: String) -> Unit
    ) {
        viewModelScope.launch {
            // A null classId is passed through unchanged. The repository decides what it means.
            when (val result = repository.getQuestionnaireStatistic(questionnaireId, classId, onDeleted = onQuestionnaireDeleted)) {
                is NetworkResult.Error -> onFailure(result.message ?: "")
                is NetworkResult.Success -> {
                    val resp = result.data

                    val model = if (resp != null) {
                        val hasSubmitList = mutableListOf<QuestionnaireStatisticsStudentData>()
                        val notSubmitList = mutableListOf<QuestionnaireStatisticsStudentData>()

                        // A missing studentList leaves both lists empty. A student counts as
                        // submitted only when submitTime is non-null.
                        resp.studentList?.forEach { studentData ->
                            if (studentData.submitTime == null) {
                                // Group B：未提交作答问卷
                                notSubmitList.add(studentData)
                            } else {
                                // Group A：已提交作答问卷
                                hasSubmitList.add(studentData)
                            }
                        }

                        val title = resp.title ?: ""
                        val description = resp.description ?: ""
                        val isExpired = resp.isExpired == 1
                        // The counts stay as the server's raw strings for display. An absent count
                        // becomes an empty string.
                        val submitCount = resp.submitCount ?: ""
                        val notSubmitCount = resp.notSubmitCount ?: ""

                        // 计算完成率
                        val submitPercent = runCatching {
                            // A count that is missing or not an integer counts as 0. With
                            // submitCount "3" and notSubmitCount "1", the total is 4 and the
                            // result is 3 / 4 * 100 = 75, giving "75.00%".
                            val hasSubmit = resp.submitCount?.toIntOrNull() ?: 0
                            val hasNotSubmit = resp.notSubmitCount?.toIntOrNull() ?: 0
                            val countTotal = hasNotSubmit + hasSubmit

                            // A zero total shows "0%" instead of dividing by zero.
                            if (countTotal == 0) {
                                "0%"
                            } else {
                                String.format("%.2f%%", hasSubmit.toDouble() / countTotal * 100)
                            }
                        }.getOrElse { "" }

                        // Tab counts come from the list sizes, not from submitCount or
                        // notSubmitCount, so they can differ from the displayed counts.
                        val tabList = listOf(
                            QuestionnaireStatisticTabModel(
                                tab = QuestionnaireStatisticsGenerator.QuestionnaireStatisticsTab.TEA_TAB_HAS_SUBMIT,
                                count = hasSubmitList.size,
                                isSelected = true
                            ),
                            QuestionnaireStatisticTabModel(
                                tab = QuestionnaireStatisticsGenerator.QuestionnaireStatisticsTab.TEA_TAB_NOT_SUBMIT,
                                count = notSubmitList.size,
                                isSelected = false
                            )
                        )

                        QuestionnaireStatisticUiModel(
                            title = title,
                            isExpired = isExpired,
                            desc = description,
                            submitCount = submitCount,
                            unSubmitCount = notSubmitCount,
                            submitRate = submitPercent,
                            tabModes = tabList,
                            submitList = hasSubmitList,
                            unSubmitList = notSubmitList,
                        )
                    } else {
                        null
                    }

                    // Emitted as one complete model, so collectors never see partly built state.
                    statisticState.emit(model)
                }
            }
        }
    }

    fun getStatisticFlow(): StateFlow<QuestionnaireStatisticUiModel?> = statisticState.asStateFlow()
}
