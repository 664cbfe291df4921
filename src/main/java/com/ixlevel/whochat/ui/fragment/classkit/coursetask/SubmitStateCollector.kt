/*
 * Maps each detail state of the task to a HomeworkAction emitted on the activity view model's
 * taskAction, which sets the submit button text and visibility. States that are not Success, or
 * that carry another UiData type, emit nothing.
 */
package com.ixlevel.whochat.ui.fragment.classkit.coursetask

import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeViewModel
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集作业详情状态，更新主页面viewModel 的提交按钮状态
 */
class SubmitStateCollector(val fragment: HomeworkContainerFragment): FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        handleState(value)
    }

    private suspend fun handleState(state: UiState) {
        if (state !is UiState.Success) return
        val uiData = state.uiData as? UiData.HomeworkDetailUiState ?: return

        if (uiData.isStuRole) {
            val hwUiModel = uiData.hwUiModel
            // The button shows only for a student when the homework is not deleted, the model
            // exists, and isShowSubmitBtn holds.
            val show = !uiData.isHomeworkDeleted && hwUiModel != null && hwUiModel.isShowSubmitBtn()
            // Deletion is not checked here. For example, a deleted homework that was submitted
            // gets the text "重新提交" with show set to false.
            val resubmit = hwUiModel != null && hwUiModel.stuHasSubmit()

            fragment.viewModel.taskAction.emit(
                CoursewareTaskHomeViewModel
                    .TaskAction.HomeworkAction(submitBtnText = if (resubmit) "重新提交" else "提交", show)
            )
        } else {
            //填充课件submitUiState
            fragment.viewModel.taskAction.emit(CoursewareTaskHomeViewModel.TaskAction.HomeworkAction("", false))
        }

    }

}
