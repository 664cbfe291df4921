/*
 * Submits a new homework through the repository in viewModelScope and reports the outcome only
 * through the optional callbacks. Leaving out a callback means that outcome is ignored.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework.tea

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.HomeworkInfoParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PublishHwViewModel(
    private val repository: ClassKitHomeworkRepository
) : ViewModel() {

    private val events = MutableSharedFlow<Any?>()
    private val submitState = MutableStateFlow<Any?>(null)


    /**
     * The callbacks run in viewModelScope, which uses the main dispatcher, so they can update the
     * UI directly.
     */
    fun createHomework(param: HomeworkInfoParam,onSuccess: (() -> Unit)? = null, onFailure: ((String) -> Unit)? = null) {
        viewModelScope.launch {
            when (val r = repository.createHomework(param)) {
                is NetworkResult.Success -> {
                    onSuccess?.invoke()
                }
                is NetworkResult.Error -> {
                    // A null error message is passed on as an empty string.
                    onFailure?.invoke(r.message ?: "")
                }
            }

        }
    }

}
