/*
 * Sends a teacher's homework evaluation through the repository and hands the outcome to
 * caller-supplied callbacks. It runs in viewModelScope, so clearing the ViewModel mid-request may
 * leave both callbacks uncalled.
 */
package com.ixlevel.whochat.ui.fragment.classkit.homework.tea

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.TeaEvaluateHomeworkParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import kotlinx.coroutines.launch

class TeaEvaluateViewModel(
    private val repository: ClassKitHomeworkRepository
) : ViewModel() {

    fun teaEvaluateHomework(
        param: TeaEvaluateHomeworkParam,
        onSuccess: () -> Unit,
        onFilure: (String) -> Unit,
    ) {
        viewModelScope.launch {
            // Success ignores any payload and only calls onSuccess; an Error with a null message
            // passes an empty string to onFilure.
            when (val response = repository.teaEvaluateHomework(param)) {
                is NetworkResult.Success -> onSuccess()

                is NetworkResult.Error -> onFilure(response.message ?: "")
            }
        }
    }
}
