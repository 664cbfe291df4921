/*
 * Submits a student's homework through the repository and reports the outcome to caller-supplied
 * callbacks, holding no state of its own. The request runs in viewModelScope, so if the ViewModel
 * is cleared first, neither callback may run.
 */
package com.ixlevel.whochat.ui.fragment.classkit.homework.stu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.HomeworkSubmitParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import kotlinx.coroutines.launch

class StuSubmitHmViewModel(
    private val repository: ClassKitHomeworkRepository
) : ViewModel() {

    fun submitHomework(
        param: HomeworkSubmitParam,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit,
    ) {
        viewModelScope.launch {
            // An Error with a null message reaches onFailure as an empty string, so the callback
            // always gets a non-null String.
            when (val response = repository.submitHomework(param)) {
                is NetworkResult.Success -> onSuccess()

                is NetworkResult.Error -> onFailure(response.message ?: "")
            }
        }
    }
}
