/*
 * Loads a homework's statistics and deletes homework through the repository, running each request
 * in viewModelScope so it is cancelled when the view model is cleared. A delete reports back only
 * through the caller's callbacks. A detail load instead publishes its data to a state flow, which
 * holds null until the first success, and its error text to a shared flow that the screen
 * collects.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework.tea

import com.ixlevel.whochat.data.network.response.HomeworkStatisticsData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HwStatisticViewModel (
    private val repository: ClassKitHomeworkRepository
) : ViewModel() {

    /**
     * No replay or buffer: a message emitted while nothing is collecting is dropped, and it is not
     * shown to later collectors.
     */
    private val events = MutableSharedFlow<String>()
    private val detailState = MutableStateFlow<HomeworkStatisticsData?>(null)

    fun deleteHomework(id: String, onSuccess: () -> Unit,onFailure: (String) -> Unit) {
        viewModelScope.launch {
            when (val result = repository.deleteHomework(id) ) {
                is NetworkResult.Error -> {
                    // A null error message becomes an empty string, so onFailure always gets a
                    // non-null String.
                    onFailure(result.message ?: "")
                }
                is NetworkResult.Success -> {
                    onSuccess()
                }
            }
        }
    }

    fun getHomeworkDetailInfo( homeworkId: String, onDeleted: () -> Unit) {
        viewModelScope.launch {
            // onDeleted goes straight to the repository, which decides whether and when it is
            // called.
            when (val r = repository.getHomeworkDetailInfo(homeworkId,onDeleted)) {
                is NetworkResult.Error -> events.emit(r.message ?: "")
                is NetworkResult.Success -> {
                    // A StateFlow skips a value equal to its current one, so loading identical
                    // data again does not re-notify collectors.
                    detailState.emit(r.data)
                }
            }
        }
    }

    fun observeDetailState(): StateFlow<HomeworkStatisticsData?> =
        detailState.asStateFlow()

    /**
     * The messages of failed detail loads.
     */
    fun observeEvents(): SharedFlow<String> = events.asSharedFlow()

}
