/*
 * Loads the teacher or student homework list from the repository inside viewModelScope and turns
 * each reply into either an error event or a new list state. Both fetch methods write to the same
 * two flows, so whichever request finishes last decides the list state, whatever kind it was.
 * Errors are one-shot events rather than state.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.HomeworkListParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.ui.uimodel.HomeworkListModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeworkMainViewModel(
    private val repository: ClassKitHomeworkRepository
) : ViewModel() {
    /**
     * Has no replay, so an error emitted while nothing is collecting is lost rather than delivered
     * later.
     */
    private val errorEvents = MutableSharedFlow<String>()
    /**
     * Stays null until the first successful fetch, so collectors must skip null.
     */
    private val listState = MutableStateFlow<HomeworkListModel?>(null)

    val errorEventsFlow: SharedFlow<String>
        get() = errorEvents.asSharedFlow()
    val listStateFlow: StateFlow<HomeworkListModel?>
        get() = listState.asStateFlow()

    fun fetchTeaHomeworkList(param: HomeworkListParam, forceUpdate: Boolean) {
        viewModelScope.launch {
            val result = repository.fetchTeaHomeworkList(param)
            when (result) {
                is NetworkResult.Error -> {
                    // A null message still emits, as an empty string, so collectors get an event
                    // for every failure.
                    errorEvents.emit(result.message ?: "")
                }

                is NetworkResult.Success -> {
                    // forceUpdate travels with the data so the list screen can choose how to apply
                    // it. A Success with null data still replaces the state, with a null list.
                    listState.value = HomeworkListModel(forceUpdate, result.data?.result)
                }
            }
        }
    }

    fun fetchStuHomeworkList(param: HomeworkListParam, forceUpdate: Boolean) {
        viewModelScope.launch {
            val result = repository.fetchStuHomeworkList(param)
            when (result) {
                is NetworkResult.Error -> {
                    errorEvents.emit(result.message ?: "")
                }

                is NetworkResult.Success -> {
                    listState.value = HomeworkListModel(forceUpdate, result.data?.result)
                }
            }
        }
    }
}
