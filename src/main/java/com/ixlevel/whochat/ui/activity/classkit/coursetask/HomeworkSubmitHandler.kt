/*
 * Handles a homework submission. It checks every successful homework detail state in the view
 * model and looks for a homework id that matches the submitted one. For each match it launches a
 * coroutine in the view model's scope that emits a task event.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.HomeworkSubmitParam
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState
import kotlinx.coroutines.launch

class HomeworkSubmitHandler(private val model: CoursewareTaskHomeViewModel) : (HashMap<String?, Any?>) -> Unit {

    override fun invoke(params: HashMap<String?, Any?>) {
        val homeworkSubmitParam = params["homeworkParam"] as? HomeworkSubmitParam
        // Params that have no HomeworkSubmitParam under homeworkParam are ignored.
        homeworkSubmitParam ?: return

        model.stateMap.values.forEach { stateFlow ->
            val uiState = stateFlow.value as? UiState.Success
            val uiData = uiState?.uiData as? UiData.HomeworkDetailUiState
            if (uiData != null && uiData.hwUiModel?.homeworkId == homeworkSubmitParam.homeworkId) {
                model.viewModelScope.launch {
                    sendHomeworkEvent(uiData, params)
                }
            }
        }
    }
}
