/*
 * Turns each state emitted for one task into calls on the homework view of the fragment it holds.
 * Only a Success that carries HomeworkDetailUiState has any effect. For that state, the deleted
 * marker is applied first, and then either the student data or the teacher data is set.
 */
package com.ixlevel.whochat.ui.fragment.classkit.coursetask

import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 主页面viewModel 的stateMap收集器， 任务详情
 */
class DetailStateCollector(val fragment: HomeworkContainerFragment): FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        handleState(value)
    }

    private suspend fun handleState(state: UiState) {
        // The Failure and Loading branches do nothing, so the view keeps whatever it last showed.
        if (state is UiState.Failure) {
        } else if (state is UiState.Loading) {

        } else if (state is UiState.Success) {

            // Any other UiData type gives null here, and the whole success is skipped.
            val uiState = state.uiData as? UiData.HomeworkDetailUiState

            uiState?.let { uiData ->
                // 处理作业删除状态
                if (uiData.isHomeworkDeleted) {
                    // This does not return, so a deleted homework that still has a model also gets
                    // its data set below.
                    fragment.homeworkBinding.homeworkView.setHomeworkDeleted(uiData.isStuRole)
                }

                // 设置作业数据
                if (uiData.isStuRole) {
                    uiData.hwUiModel?.let { hwUiModel ->
                        fragment.homeworkBinding.homeworkView.setStuHomeworkData(hwUiModel)
                    }
                }
                else {
                    // The teacher path needs both hwUiModel and its teaHmModel; if either is null,
                    // nothing is set.
                    uiData.hwUiModel?.teaHmModel?.let { resultModel ->
                        fragment.homeworkBinding.homeworkView.setTeaHomeworkDat(resultModel)
                    }
                }
            }
        }

    }
}
